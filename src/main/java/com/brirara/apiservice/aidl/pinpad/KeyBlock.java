/*
 * Carries a key block byte array together with an offset, a length and a checksum array across a
 * Parcel. Fields are written and read in the order data block, offset, length, checksum, and the
 * Parcel constructor must mirror writeToParcel exactly. The offset and length are stored as given
 * and are not checked here against the size of the data block.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Key block.
 */
public class KeyBlock implements Parcelable {

    private byte[] dataBlock;
    private int offset;
    private int length;
    private byte[] checksum;

    public KeyBlock() {
    }

    /**
     * Stores the arrays by reference, so later changes to the caller's arrays show through the
     * getters.
     */
    public KeyBlock(final byte[] dataBlock, final int offset, final int length, final byte[] checksum) {
        this.dataBlock = dataBlock;
        this.offset = offset;
        this.length = length;
        this.checksum = checksum;
    }

    /**
     * Reads in the order writeToParcel writes. A null array comes back as null, and the two ints
     * are taken as written without range checks.
     */
    public KeyBlock(Parcel in) {
        dataBlock = in.createByteArray();
        offset = in.readInt();
        length = in.readInt();
        checksum = in.createByteArray();
    }

    /**
     * Get the key block data byte array.
     */
    public byte[] getDataBlock() {
        return dataBlock;
    }

    /**
     * Get the offset.
     */
    public int getOffset() {
        return offset;
    }

    /**
     * Get the checksum byte array.
     */
    public byte[] getChecksum() {
        return checksum;
    }

    /**
     * Set the checksum byte array.
     */
    public void setChecksum(final byte[] checksum) {
        this.checksum = checksum;
    }

    /**
     * Get the length.
     */
    public int getLength() {
        return length;
    }

    /**
     * Set the key block data.
     */
    public void setDataBlock(final byte[] dataBlock) {
        this.dataBlock = dataBlock;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Set the data offset.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Set the length value.
     */
    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ints sit between the two arrays, so adding or reordering a field needs the same
        // change in the Parcel constructor.
        dest.writeByteArray(dataBlock);
        dest.writeInt(offset);
        dest.writeInt(length);
        dest.writeByteArray(checksum);
    }

    public static final Parcelable.Creator<KeyBlock> CREATOR = new Parcelable.Creator<KeyBlock>() {

        @Override
        public KeyBlock createFromParcel(final Parcel in) {
            return new KeyBlock(in);
        }

        @Override
        public KeyBlock[] newArray(final int size) {
            return new KeyBlock[size];
        }

    };

}
