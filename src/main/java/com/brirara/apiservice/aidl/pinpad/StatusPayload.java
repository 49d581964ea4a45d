/*
 * Pairs an int code with a payload byte array and carries both across a Parcel, code first. Two
 * checks classify the code: approved for 0xA0, and acceptable for either 0xA1 or 0xA0.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Result Code.
 */
public class StatusPayload implements Parcelable {

    private int code;
    private byte[] payload;

    public StatusPayload() {
    }

    public StatusPayload(Parcel in) {
        readFromParcel(in);
    }

    public int getCode() {
        return code;
    }

    public byte[] getPayload() {
        return payload;
    }

    public boolean isApproved() {
        return code == 0xA0;
    }

    public boolean isAcceptable() {
        // Any code other than 0xA0 or 0xA1 is not acceptable, so the default 0 gives false.
        return code == 0xA1 || isApproved();
    }

    public void setPayload(final byte[] payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCode(final int code) {
        // Masks to the low byte, so 0x1A1 is stored as 0xA1 and isAcceptable then returns true.
        this.code = code & 0xff;
    }

    public void readFromParcel(Parcel in) {
        // Reads the code unmasked, in the same order writeToParcel writes.
        code = in.readInt();
        payload = in.createByteArray();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(code);
        dest.writeByteArray(payload);
    }

    public static final Parcelable.Creator<StatusPayload> CREATOR = new Parcelable.Creator<StatusPayload>() {

        @Override
        public StatusPayload createFromParcel(final Parcel in) {
            return new StatusPayload(in);
        }

        @Override
        public StatusPayload[] newArray(final int size) {
            return new StatusPayload[size];
        }
    };
}
