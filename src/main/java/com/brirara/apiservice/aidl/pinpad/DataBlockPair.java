/*
 * Holds two byte arrays, either possibly null, and either carries them across a Parcel or reduces
 * them to a 16-byte summary. The Parcel path writes both arrays whole, first then second. getBytes
 * encodes each array's length and content hash as little-endian ints through getBytes(int) and
 * concatenate.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataBlockPair implements Parcelable {

    private byte[] firstData;
    private byte[] secondData;

    /**
     * Constructor
     */
    public DataBlockPair() {

    }

    /**
     * Constructor
     */
    public DataBlockPair(Parcel in) {

        // Uses the same order as writeToParcel, and a null array written there is read back as
        // null.
        firstData = in.createByteArray();
        secondData = in.createByteArray();

    }

    /**
     * Constructor
     *
     * @param firstData  Data byte array
     * @param secondData Data byte array
     */
    public DataBlockPair(byte[] firstData, byte[] secondData) {

        this.firstData = firstData;
        this.secondData = secondData;

    }

    /**
     * Encodes four bytes, least significant first, so 0x0A0B0C0D becomes 0x0D, 0x0C, 0x0B, 0x0A.
     * The byte cast keeps only the low eight bits, so the signed shift on the top byte has no
     * effect on the result.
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
     * Sums the lengths first so the result is allocated once, then copies the arrays in list order
     * at a running offset.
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
     * Get the first data byte array.
     */
    public byte[] getFirstData() {
        return firstData;
    }

    /**
     * Get the second data byte array.
     */
    public byte[] getSecondData() {
        return secondData;
    }

    /**
     * Set the first data byte array.
     */
    public void setFirstData(byte[] firstData) {
        this.firstData = firstData;
    }

    /**
     * Set the second data byte array.
     */
    public void setSecondData(byte[] secondData) {
        this.secondData = secondData;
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
        // The result is always 16 bytes: first length, first hash, second length, second hash, and
        // a null array gives zeros for both its fields. For example, firstData {1, 2} gives length
        // bytes 2, 0, 0, 0, followed by Arrays.hashCode = 31*(31*1+1)+2 = 994, which is encoded as
        // 0xE2, 0x03, 0, 0.
        int lengthA;
        int hashCodeA;
        int lengthB;
        int hashCodeB;
        List<byte[]> bytes = new ArrayList<>();
        if (firstData != null) {
            lengthA = firstData.length;
            // Arrays.hashCode is computed from the array contents, so equal bytes give equal hashes.
            hashCodeA = Arrays.hashCode(firstData);
        } else {
            lengthA = 0;
            hashCodeA = 0;
        }
        bytes.add(getBytes(lengthA));
        bytes.add(getBytes(hashCodeA));
        if (secondData != null) {
            lengthB = secondData.length;
            hashCodeB = Arrays.hashCode(secondData);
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
        dest.writeByteArray(firstData);
        dest.writeByteArray(secondData);
    }

    public static final Parcelable.Creator<DataBlockPair> CREATOR = new Parcelable.Creator<DataBlockPair>() {
        @Override
        public DataBlockPair createFromParcel(final Parcel in) {
            return new DataBlockPair(in);
        }

        @Override
        public DataBlockPair[] newArray(final int size) {
            return new DataBlockPair[size];
        }
    };

}
