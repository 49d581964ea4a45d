/*
 * Packs seven byte and byte-array fields into a Parcel and rebuilds them on the other side of a
 * Binder call. writeToParcel and createFromParcel walk the fields in the same order: name,
 * version, data, extra, hash, level, payload. That shared order is the only thing tying the bytes
 * to fields, since nothing is written beyond the values and the array lengths.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigRecord implements Parcelable {

    /**
     * The public fields and the setters share storage, and the setters keep the caller's array
     * rather than a copy.
     */
    public byte[] name;
    public byte version;
    public byte[] data;
    public byte[] extra;
    public byte[] hash;
    public byte level;
    public byte[] payload;

    public byte[] getName() {
        return name;
    }

    public byte getVersion() {
        return version;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getExtra() {
        return extra;
    }

    public byte[] getHash() {
        return hash;
    }

    public byte getLevel() {
        return level;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public void setName(byte[] name) {
        this.name = name;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setExtra(byte[] extra) {
        this.extra = extra;
    }

    public void setHash(byte[] hash) {
        this.hash = hash;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(name);
        dest.writeByte(version);
        dest.writeByteArray(data);
        dest.writeByteArray(extra);
        dest.writeByteArray(hash);
        dest.writeByte(level);
        dest.writeByteArray(payload);
    }

    /**
     * The framework finds this field by name when it unparcels a ConfigRecord.
     */
    public static final Parcelable.Creator<ConfigRecord> CREATOR = new Parcelable.Creator<ConfigRecord>() {

        @Override
        public ConfigRecord[] newArray(int size) {
            return new ConfigRecord[size];
        }

        @Override
        public ConfigRecord createFromParcel(Parcel source) {
            // Fields are filled strictly in write order, and a null array written as -1 comes back
            // as null.
            ConfigRecord info = new ConfigRecord();
            info.setName(source.createByteArray());
            info.setVersion(source.readByte());
            info.setData(source.createByteArray());
            info.setExtra(source.createByteArray());
            info.setHash(source.createByteArray());
            info.setLevel(source.readByte());
            info.setPayload(source.createByteArray());
            return info;
        }
    };
}
