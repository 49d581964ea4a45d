package com.brirara.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Out-value holder of a service call that answers a block of bytes (crypto output, card blocks,
 * stripe data, serial reads): the service fills it and the Proxy reads it back from the reply.
 */
public class BlockData implements Parcelable {

    private int value;
    private byte[] data;

    /**
     * Lets a caller pass an empty holder for the service to fill in its reply.
     */
    public BlockData() {
    }

    protected BlockData(Parcel in) {
        readFromParcel(in);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Refills this holder from a reply, in the order writeToParcel wrote it.
     */
    public void readFromParcel(Parcel in) {
        // Overwrites both fields, so a reused holder keeps nothing from an earlier call. A null
        // data array comes back as null, not empty.
        value = in.readInt();
        data = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // value must go before data, in the same order readFromParcel reads them.
        dest.writeInt(value);
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BlockData> CREATOR = new Creator<BlockData>() {
        @Override
        public BlockData createFromParcel(Parcel source) {
            return new BlockData(source);
        }

        @Override
        public BlockData[] newArray(int size) {
            return new BlockData[size];
        }
    };
}
