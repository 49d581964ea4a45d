/*
 * Holds two byte arrays, either of which may be null, and either carries them across a Parcel or
 * reduces them to a fixed 16-byte summary. The Parcel path writes and reads both arrays whole,
 * primary first. getBytes instead encodes only each array's length and hashCode() value, using the
 * private getBytes(int) and concatenate helpers.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ByteArrayPair implements Parcelable {

    private byte[] primaryData;
    private byte[] secondaryData;

    /**
     * Constructor
     */
    public ByteArrayPair() {

    }

    /**
     * Constructor
     */
    public ByteArrayPair(Parcel in) {

        // Reads in the same order writeToParcel writes, and an array written as null comes back as
        // null.
        primaryData = in.createByteArray();
        secondaryData = in.createByteArray();

    }

    /**
     * Constructor
     *
     * @param primaryData   Data byte array
     * @param secondaryData Data byte array
     */
    public ByteArrayPair(byte[] primaryData, byte[] secondaryData) {

        this.primaryData = primaryData;
        this.secondaryData = secondaryData;

    }

    /**
     * Encodes an int as four bytes, least significant first. For 0x12345678 it returns 0x78, 0x56,
     * 0x34, 0x12, and for 5 it returns 5, 0, 0, 0. The byte cast keeps only the low eight bits, so
     * the sign-extending shift on the top element does not change the result.
     */
    private static byte[] getBytes(int value) {
        return new byte[]{
                (byte) (value & 0x000000FF),
                (byte) ((value & 0x0000FF00) >> 8),
                (byte) ((value & 0x00FF0000) >> 16),
                (byte) ((value & 0xFF000000) >> 24),
        };
    }

    /**
     * Totals the lengths first so the result is allocated once, then copies each array in list
     * order at a running offset; an empty list yields an empty array.
     */
    private static byte[] concatenate(List<byte[]> bytes) {
        int total = 0;
        for (byte[] arr : bytes) {
            total += arr.length;
        }
        byte[] result = new byte[total];
        int offset = 0;
        for (byte[] arr : bytes) {
            System.arraycopy(arr, 0, result, offset, arr.length);
            offset += arr.length;
        }
        return result;
    }

    /**
     * Get the primary data byte array.
     */
    public byte[] getPrimaryData() {
        return primaryData;
    }

    /**
     * Get the secondary data byte array.
     */
    public byte[] getSecondaryData() {
        return secondaryData;
    }

    /**
     * Set the secondary data byte array.
     */
    public void setSecondaryData(byte[] secondaryData) {
        this.secondaryData = secondaryData;
    }

    /**
     * Set the primary data byte array.
     */
    public void setPrimaryData(byte[] primaryData) {
        this.primaryData = primaryData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get the byte array representation of the object.
     *
     * @return byte array.
     */
    public byte[] getBytes() {
        // The result is always 16 bytes: primary length, primary hash, secondary length, secondary
        // hash, each four bytes least significant first. A null array is encoded as zero for both
        // its length and its hash. For example, a 3-byte primary array starts the output with 3,
        // 0, 0, 0.
        int lengthA;
        int hashCodeA;
        int lengthB;
        int hashCodeB;
        List<byte[]> bytes = new ArrayList<>();
        if (primaryData != null) {
            lengthA = primaryData.length;
            hashCodeA = primaryData.hashCode();
        } else {
            lengthA = 0;
            hashCodeA = 0;
        }
        bytes.add(getBytes(lengthA));
        bytes.add(getBytes(hashCodeA));
        if (secondaryData != null) {
            lengthB = secondaryData.length;
            hashCodeB = secondaryData.hashCode();
        } else {
            lengthB = 0;
            hashCodeB = 0;
        }
        bytes.add(getBytes(lengthB));
        bytes.add(getBytes(hashCodeB));
        return concatenate(bytes);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(primaryData);
        dest.writeByteArray(secondaryData);
    }

    public static final Parcelable.Creator<ByteArrayPair> CREATOR = new Parcelable.Creator<ByteArrayPair>() {
        @Override
        public ByteArrayPair createFromParcel(final Parcel in) {
            return new ByteArrayPair(in);
        }

        @Override
        public ByteArrayPair[] newArray(final int size) {
            return new ByteArrayPair[size];
        }
    };
}
