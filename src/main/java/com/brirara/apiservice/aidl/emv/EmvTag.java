/*
 * Carries one tag name as a string and its value bytes across a Binder call. readFromParcel and
 * writeToParcel share one order, string then array, and CREATOR builds each instance through the
 * Parcel constructor.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tag and its value, as EmvService.parseTags reads them out of BER-TLV data.
 */
public class EmvTag implements Parcelable {

    private String tag;
    /**
     * The value is kept as given, without a copy; a null value or tag stays null through the
     * parcel.
     */
    private byte[] value;

    public EmvTag() {
    }

    public EmvTag(String tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    protected EmvTag(Parcel in) {
        readFromParcel(in);
    }

    public String getTag() {
        return tag;
    }

    public byte[] getValue() {
        return value;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public void readFromParcel(Parcel in) {
        tag = in.readString();
        value = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeByteArray(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EmvTag> CREATOR = new Creator<EmvTag>() {
        @Override
        public EmvTag createFromParcel(Parcel source) {
            return new EmvTag(source);
        }

        @Override
        public EmvTag[] newArray(int size) {
            return new EmvTag[size];
        }
    };
}
