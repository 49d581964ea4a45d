package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirara.apiservice.aidl.util.ByteUtils;

/**
 * Two ints. The Parcel keeps all 32 bits of each, while getBytes keeps only the low 16.
 */
public class PinpadRequest implements Parcelable {

    /**
     * These fields are public, so callers can change them without going through the setters.
     */
    public int firstValue;
    public int secondValue;

    public PinpadRequest() {
    }

    /**
     * Constructor
     *
     * @param firstValue  First value
     * @param secondValue Second value
     */
    public PinpadRequest(final int firstValue, final int secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public PinpadRequest(Parcel in) {
        firstValue = in.readInt();
        secondValue = in.readInt();
    }

    /**
     * Get the first value.
     */
    public int getFirstValue() {
        return firstValue;
    }

    /**
     * Get the second value.
     */
    public int getSecondValue() {
        return secondValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Set the first value.
     */
    public void setFirstValue(int firstValue) {
        this.firstValue = firstValue;
    }

    /**
     * Set the second value.
     */
    public void setSecondValue(int secondValue) {
        this.secondValue = secondValue;
    }

    /**
     * Get the byte array representation of the object, each value as a short.
     *
     * @return byte array.
     */
    public byte[] getBytes() {
        // The short cast truncates: 70000 (0x11170) becomes 0x1170, which is 4464, and 40000
        // becomes -25536.
        return ByteUtils.concat(
                ByteUtils.shortToBytes((short) firstValue),
                ByteUtils.shortToBytes((short) secondValue)
        );
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(firstValue);
        dest.writeInt(secondValue);
    }

    public static final Parcelable.Creator<PinpadRequest> CREATOR = new Parcelable.Creator<PinpadRequest>() {
        @Override
        public PinpadRequest createFromParcel(final Parcel in) {
            return new PinpadRequest(in);
        }

        @Override
        public PinpadRequest[] newArray(final int size) {
            return new PinpadRequest[size];
        }
    };
}
