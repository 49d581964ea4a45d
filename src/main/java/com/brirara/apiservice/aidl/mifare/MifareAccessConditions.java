/*
 * A value object with seven bytes for one access-conditions record: a key requirement, a type,
 * read, write, increment and transport conditions, and a reserved byte. It moves between processes
 * as a Parcelable. The Parcel constructor and writeToParcel handle the bytes in the same fixed
 * order, so adding or moving a field needs both changed together.
 */
package com.brirara.apiservice.aidl.mifare;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Seven raw bytes, each stored exactly as given, with no range check or decoding.
 */
public class MifareAccessConditions implements Parcelable {
    private byte keyRequirement;
    private byte type;
    private byte readCondition;
    private byte writeCondition;
    private byte incrementCondition;
    private byte transportCondition;
    private byte reserved;

    public MifareAccessConditions() {

    }

    /**
     * The first argument, named keyType, is stored as keyRequirement, and getKeyRequirement
     * returns it.
     */
    public MifareAccessConditions(byte keyType, byte type, byte readCondition, byte writeCondition, byte incrementCondition, byte transportCondition, byte reserved) {
        this.keyRequirement = keyType;
        this.type = type;
        this.readCondition = readCondition;
        this.writeCondition = writeCondition;
        this.incrementCondition = incrementCondition;
        this.transportCondition = transportCondition;
        this.reserved = reserved;
    }

    /**
     * Reads the seven bytes in the order writeToParcel writes them. A parcel with fewer bytes, or
     * one from a different writer, would fill the fields with misaligned values.
     */
    public MifareAccessConditions(Parcel source) {
        this.keyRequirement = source.readByte();
        this.type = source.readByte();
        this.readCondition = source.readByte();
        this.writeCondition = source.readByte();
        this.incrementCondition = source.readByte();
        this.transportCondition = source.readByte();
        this.reserved = source.readByte();
    }

    public byte getKeyRequirement() {
        return this.keyRequirement;
    }

    public byte getReadCondition() {
        return this.readCondition;
    }

    public byte getWriteCondition() {
        return this.writeCondition;
    }

    public byte getIncrementCondition() {
        return this.incrementCondition;
    }

    public byte getTransportCondition() {
        return this.transportCondition;
    }

    public byte getReserved() {
        return this.reserved;
    }

    public void setReadCondition(byte accessConditions) {
        this.readCondition = accessConditions;
    }

    public void setWriteCondition(byte accessConditions) {
        this.writeCondition = accessConditions;
    }

    public void setIncrementCondition(byte accessConditions) {
        this.incrementCondition = accessConditions;
    }

    public void setTransportCondition(byte accessConditions) {
        this.transportCondition = accessConditions;
    }

    public void setReserved(byte reserved) {
        this.reserved = reserved;
    }

    public void setKeyRequirement(byte keyRequirement) {
        this.keyRequirement = keyRequirement;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    /**
     * The byte order here is the wire format and must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(keyRequirement);
        dest.writeByte(type);
        dest.writeByte(readCondition);
        dest.writeByte(writeCondition);
        dest.writeByte(incrementCondition);
        dest.writeByte(transportCondition);
        dest.writeByte(reserved);
    }

    /**
     * createFromParcel and newArray just pass through to create and newArrayOf.
     */
    public static final Creator<MifareAccessConditions> CREATOR = new Creator<MifareAccessConditions>() {
        public MifareAccessConditions create(Parcel source) {
            return new MifareAccessConditions(source);
        }

        @Override
        public MifareAccessConditions createFromParcel(Parcel source) {
            return create(source);
        }

        public MifareAccessConditions[] newArrayOf(int size) {
            return new MifareAccessConditions[size];
        }

        @Override
        public MifareAccessConditions[] newArray(int size) {
            return newArrayOf(size);
        }
    };
}
