package com.brirara.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Out-value holder of a device-admin or system call that answers a block of data with a status
 * value.
 */
public class DataBlock implements Parcelable {

    private int value;
    private byte[] data;

    /**
     * Lets a caller pass an empty holder for the service to fill in its reply.
     */
    public DataBlock() {
    }

    protected DataBlock(Parcel in) {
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
        // Overwrites both fields from the reply. A null data array comes back as null, not as an
        // empty array.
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

    public static final Creator<DataBlock> CREATOR = new Creator<DataBlock>() {
        @Override
        public DataBlock createFromParcel(Parcel source) {
            return new DataBlock(source);
        }

        @Override
        public DataBlock[] newArray(int size) {
            return new DataBlock[size];
        }
    };
}
