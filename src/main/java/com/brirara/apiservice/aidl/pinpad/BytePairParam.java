package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Two raw bytes, both zero by default, sent as two Parcel bytes in the order first, second.
 */
public class BytePairParam implements Parcelable {

    /**
     * Enabled value.
     */
    public final static byte ENABLED = 1;

    /**
     * Disabled value.
     */
    public final static byte DISABLED = 0;

    /**
     * Flag on value.
     */
    public final static byte FLAG_ON = 1;

    /**
     * Flag off value.
     */
    public final static byte FLAG_OFF = 0;

    /**
     * ENABLED and FLAG_ON are both 1, and DISABLED and FLAG_OFF are both 0, so the byte alone
     * cannot show which name was used.
     */
    private byte firstByte;
    private byte secondByte;

    public BytePairParam() {
        this((byte) 0, (byte) 0);
    }

    /**
     * Constructor
     *
     * @param firstByte  First byte of the pair
     * @param secondByte Second byte of the pair
     */
    public BytePairParam(byte firstByte, byte secondByte) {
        this.firstByte = firstByte;
        this.secondByte = secondByte;
    }

    public BytePairParam(Parcel in) {
        firstByte = in.readByte();
        secondByte = in.readByte();
    }

    /**
     * Get the first byte of the pair.
     */
    public byte getFirstByte() {
        return firstByte;
    }

    /**
     * Get the second byte of the pair.
     */
    public byte getSecondByte() {
        return secondByte;
    }

    /**
     * Set the first byte of the pair.
     */
    public void setFirstByte(byte firstByte) {
        this.firstByte = firstByte;
    }

    /**
     * Set the second byte of the pair.
     */
    public void setSecondByte(byte secondByte) {
        this.secondByte = secondByte;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses the same read order as the Parcel constructor. Keep both in step with writeToParcel.
     */
    public void readFromParcel(Parcel in) {

        firstByte = in.readByte();
        secondByte = in.readByte();

    }

    /**
     * Prints signed values: bytes 0xFF and 1 give "-1, 1".
     */
    @Override
    public String toString() {
        return firstByte + ", " + secondByte;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(firstByte);
        dest.writeByte(secondByte);
    }

    public static final Parcelable.Creator<BytePairParam> CREATOR = new Parcelable.Creator<BytePairParam>() {

        @Override
        public BytePairParam createFromParcel(final Parcel in) {
            return new BytePairParam(in);
        }

        @Override
        public BytePairParam[] newArray(final int size) {
            return new BytePairParam[size];
        }

    };

}
