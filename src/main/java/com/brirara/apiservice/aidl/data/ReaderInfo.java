/*
 * Carries the contactless reader's status value and data bytes across a Binder reply. CREATOR
 * builds a fresh instance. readFromParcel is public and refills an existing object in place, so a
 * caller can hand in an empty holder and read the result from that same object.
 */
package com.brirara.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Out-value holder of the contactless reader's information (IRFReader.getReaderInfo).
 */
public class ReaderInfo implements Parcelable {

    private int value;
    private byte[] data;

    /**
     * Leaves value at 0 and data null until a setter or readFromParcel fills them.
     */
    public ReaderInfo() {
    }

    protected ReaderInfo(Parcel in) {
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
        value = in.readInt();
        data = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReaderInfo> CREATOR = new Creator<ReaderInfo>() {
        @Override
        public ReaderInfo createFromParcel(Parcel source) {
            return new ReaderInfo(source);
        }

        @Override
        public ReaderInfo[] newArray(int size) {
            return new ReaderInfo[size];
        }
    };
}
