/*
 * Holds three bytes, mode, key type and key usage, and carries them across a Parcel as single
 * bytes in that fixed order. With the no-argument constructor all three fields are zero.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

public class ByteTriple implements Parcelable {

    private byte mode;
    private byte keyType;
    private byte keyUsage;

    public ByteTriple() {
    }

    /**
     * Reads mode, then key type, then key usage; reordering this or writeToParcel would swap
     * values between fields.
     */
    public ByteTriple(Parcel in) {
        mode = in.readByte();
        keyType = in.readByte();
        keyUsage = in.readByte();
    }

    public byte getKeyType() {
        return keyType;
    }

    public byte getKeyUsage() {
        return keyUsage;
    }

    public void setKeyType(byte keyType) {
        this.keyType = keyType;
    }

    public byte getMode() {
        return mode;
    }

    public void setKeyUsage(byte keyUsage) {
        this.keyUsage = keyUsage;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses the same read order as the Parcel constructor, so an existing instance can be refilled.
     */
    public void readFromParcel(Parcel in) {
        mode = in.readByte();
        keyType = in.readByte();
        keyUsage = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(mode);
        dest.writeByte(keyType);
        dest.writeByte(keyUsage);
    }

    public static final Parcelable.Creator<ByteTriple> CREATOR = new Parcelable.Creator<ByteTriple>() {

        @Override
        public ByteTriple createFromParcel(final Parcel in) {
            return new ByteTriple(in);
        }

        @Override
        public ByteTriple[] newArray(final int size) {
            return new ByteTriple[size];
        }
    };
}
