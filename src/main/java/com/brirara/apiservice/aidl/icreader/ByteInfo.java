/*
 * Carries seven single bytes across a Binder call as a Parcelable. The Parcel constructor,
 * readFromParcel and writeToParcel all use the same order, first through seventh, so an object
 * written by one process is rebuilt field for field in the other. The framework uses CREATOR to
 * build new instances and arrays from a parcel.
 */
package com.brirara.apiservice.aidl.icreader;

import android.os.Parcel;
import android.os.Parcelable;

public class ByteInfo implements Parcelable {
    /**
     * The order these fields are declared in does not matter; the order on the wire is set only by
     * the read and write methods below.
     */
    public byte firstByte;
    public byte sixthByte;
    public byte fifthByte;
    public byte seventhByte;
    public byte fourthByte;
    public byte thirdByte;
    public byte secondByte;

    public ByteInfo() {
    }

    /**
     * Reads in the order writeToParcel writes. Every field is a byte, so swapping two lines would
     * not fail; it would quietly put values into the wrong fields.
     */
    public ByteInfo(Parcel parcel) {
        this.firstByte = parcel.readByte();
        this.secondByte = parcel.readByte();
        this.thirdByte = parcel.readByte();
        this.fourthByte = parcel.readByte();
        this.fifthByte = parcel.readByte();
        this.sixthByte = parcel.readByte();
        this.seventhByte = parcel.readByte();
    }

    /**
     * Android finds this field by the exact name CREATOR, so it must stay public, static and
     * final.
     */
    public static final Creator<ByteInfo> CREATOR = new Creator<ByteInfo>() {

        public ByteInfo newInstance(Parcel parcel) {
            return new ByteInfo(parcel);
        }

        @Override
        public ByteInfo createFromParcel(Parcel parcel) {
            return newInstance(parcel);
        }

        public ByteInfo[] createArray(int size) {
            return new ByteInfo[size];
        }

        @Override
        public ByteInfo[] newArray(int size) {
            return createArray(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills an existing object in place with the same order as the constructor, so both must
     * change together with writeToParcel.
     */
    public void readFromParcel(Parcel parcel) {
        this.firstByte = parcel.readByte();
        this.secondByte = parcel.readByte();
        this.thirdByte = parcel.readByte();
        this.fourthByte = parcel.readByte();
        this.fifthByte = parcel.readByte();
        this.sixthByte = parcel.readByte();
        this.seventhByte = parcel.readByte();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeByte(this.firstByte);
        parcel.writeByte(this.secondByte);
        parcel.writeByte(this.thirdByte);
        parcel.writeByte(this.fourthByte);
        parcel.writeByte(this.fifthByte);
        parcel.writeByte(this.sixthByte);
        parcel.writeByte(this.seventhByte);
    }
}
