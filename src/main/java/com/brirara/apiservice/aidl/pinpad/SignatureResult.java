/*
 * Pairs an int status code with a signature byte array and carries both across a Parcel, code
 * first. Success is judged only by the status code being equal to 0xA0.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Signature result.
 */
public class SignatureResult implements Parcelable {

    private int statusCode;
    private byte[] signature;

    public SignatureResult() {
    }

    public SignatureResult(Parcel in) {
        readFromParcel(in);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        // 0xA0 is 160; any other code, including the default 0, reports failure.
        return statusCode == 0xA0;
    }

    public byte[] getSignature() {
        return signature;
    }

    public void setStatusCode(final int statusCode) {
        // Keeps only the low byte, so 0x1A0 is stored as 0xA0 and counts as success. Likewise, -96
        // is stored as 0xA0 (160).
        this.statusCode = statusCode & 0xff;
    }

    public void setSignature(final byte[] signature) {
        this.signature = signature;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        // Takes the int as written, without the low-byte mask that setStatusCode applies.
        statusCode = in.readInt();
        signature = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        dest.writeByteArray(signature);
    }

    public static final Parcelable.Creator<SignatureResult> CREATOR = new Parcelable.Creator<SignatureResult>() {

        @Override
        public SignatureResult createFromParcel(final Parcel in) {
            return new SignatureResult(in);
        }

        @Override
        public SignatureResult[] newArray(final int size) {
            return new SignatureResult[size];
        }

    };

}
