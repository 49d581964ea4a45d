/*
 * Carries one application identifier string and its parameter bytes across a Binder call. The
 * Parcel holds only the string followed by the array, so readFromParcel and writeToParcel must
 * keep that order.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One application (AID) of the EMV kernel's table with its TLV-encoded parameters
 * (EmvService.setAidParams).
 */
public class EmvAidParams implements Parcelable {

    private String aid;
    /**
     * Passed through as raw bytes: nothing here parses or checks the TLV content, and a null array
     * survives the parcel round trip.
     */
    private byte[] params;

    public EmvAidParams() {
    }

    public EmvAidParams(String aid, byte[] params) {
        this.aid = aid;
        this.params = params;
    }

    protected EmvAidParams(Parcel in) {
        readFromParcel(in);
    }

    public String getAid() {
        return aid;
    }

    public byte[] getParams() {
        return params;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public void readFromParcel(Parcel in) {
        // readString gives back null when a null string was written, so an absent aid is kept.
        aid = in.readString();
        params = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aid);
        dest.writeByteArray(params);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EmvAidParams> CREATOR = new Creator<EmvAidParams>() {
        @Override
        public EmvAidParams createFromParcel(Parcel source) {
            return new EmvAidParams(source);
        }

        @Override
        public EmvAidParams[] newArray(int size) {
            return new EmvAidParams[size];
        }
    };
}
