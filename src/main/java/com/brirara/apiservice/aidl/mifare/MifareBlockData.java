/*
 * Holds one card block's details: two MifareAccessConditions records, named keyA and keyB, the uid
 * and atqa byte arrays, and sak and status bytes. readFromParcel and writeToParcel use the same
 * field order. The Parcel constructor reuses readFromParcel, so an existing object can also be
 * refilled in place.
 */
package com.brirara.apiservice.aidl.mifare;

import android.os.Parcel;
import android.os.Parcelable;

public class MifareBlockData implements Parcelable {
    private MifareAccessConditions keyA;
    private MifareAccessConditions keyB;
    /**
     * The getters and setters hand these arrays over by reference, so a change made through one
     * holder is seen through the other.
     */
    private byte[] uid;
    private byte[] atqa;
    private byte sak;
    private byte status;

    public MifareBlockData() {

    }

    public MifareBlockData(Parcel source) {
        readFromParcel(source);
    }

    public MifareAccessConditions getKeyA() {
        return keyA;
    }

    public MifareAccessConditions getKeyB() {
        return keyB;
    }

    public byte[] getUid() {
        return uid;
    }

    public byte[] getAtqa() {
        return atqa;
    }

    public byte getSak() {
        return sak;
    }

    public byte getStatus() {
        return status;
    }

    public void setKeyA(MifareAccessConditions keyA) {
        this.keyA = keyA;
    }

    public void setSak(byte sak) {
        this.sak = sak;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setKeyB(MifareAccessConditions keyB) {
        this.keyB = keyB;
    }

    public void setUid(byte[] uid) {
        this.uid = uid;
    }

    public void setAtqa(byte[] atqa) {
        this.atqa = atqa;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel source) {
        // readParcelable needs a class loader that can find MifareAccessConditions. A null keyA or
        // keyB written by writeToParcel comes back as null.
        keyA = source.readParcelable(MifareAccessConditions.class.getClassLoader());
        keyB = source.readParcelable(MifareAccessConditions.class.getClassLoader());
        // A null array written by writeByteArray comes back as null, not as an empty array.
        uid = source.createByteArray();
        atqa = source.createByteArray();
        sak = source.readByte();
        status = source.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the class name, so the reading side must be able to load
        // MifareAccessConditions.
        dest.writeParcelable(keyA, flags);
        dest.writeParcelable(keyB, flags);
        dest.writeByteArray(uid);
        dest.writeByteArray(atqa);
        dest.writeByte(sak);
        dest.writeByte(status);
    }

    public static final Creator<MifareBlockData> CREATOR = new Creator<MifareBlockData>() {
        public MifareBlockData create(Parcel source) {
            return new MifareBlockData(source);
        }

        @Override
        public MifareBlockData createFromParcel(Parcel source) {
            return create(source);
        }

        public MifareBlockData[] newArrayOf(int size) {
            return new MifareBlockData[size];
        }

        @Override
        public MifareBlockData[] newArray(int size) {
            return newArrayOf(size);
        }
    };
}
