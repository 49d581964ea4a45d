/*
 * Carries three single bytes followed by one byte array through a Parcel. writeToParcel writes
 * kind, level, flag and then value, and createFromParcel reads them back through the setters in
 * that order, so both must change together.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordEntry implements Parcelable {

    public byte kind;
    public byte level;
    public byte flag;
    public byte[] value;

    public byte getKind() {
        return kind;
    }

    public byte getLevel() {
        return level;
    }

    public byte getFlag() {
        return flag;
    }

    public byte[] getValue() {
        return value;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    /**
     * Keeps the caller's array by reference; a null value is written as length -1 and read back as
     * null.
     */
    public void setValue(byte[] value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(kind);
        dest.writeByte(level);
        dest.writeByte(flag);
        dest.writeByteArray(value);
    }

    /**
     * The Parcelable contract needs this, and the framework finds it by this exact name.
     */
    public static final Parcelable.Creator<RecordEntry> CREATOR = new Parcelable.Creator<RecordEntry>() {

        @Override
        public RecordEntry[] newArray(int size) {
            return new RecordEntry[size];
        }

        @Override
        public RecordEntry createFromParcel(Parcel source) {
            RecordEntry info = new RecordEntry();
            info.setKind(source.readByte());
            info.setLevel(source.readByte());
            info.setFlag(source.readByte());
            info.setValue(source.createByteArray());
            return info;
        }
    };
}
