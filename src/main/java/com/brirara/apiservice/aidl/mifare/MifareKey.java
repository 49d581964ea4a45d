/*
 * Describes one key as raw key bytes plus a sector index, a key type and a key version, and
 * carries it between processes as a Parcelable. The Parcel constructor reads the array and then
 * the three ints in the order writeToParcel writes them.
 */
package com.brirara.apiservice.aidl.mifare;

import android.os.Parcel;
import android.os.Parcelable;

public class MifareKey implements Parcelable {
    /**
     * Bit flags that can be combined: ACCESS_ALL is 0x01 | 0x02 = 3, and a check such as (mask &
     * ACCESS_WRITE) != 0 tests a single right.
     */
    public static final int ACCESS_NONE = 0;
    public static final int ACCESS_READ = 0x01;
    public static final int ACCESS_WRITE = 0x02;
    public static final int ACCESS_ALL = ACCESS_READ | ACCESS_WRITE;

    /**
     * A separate pair of values that overlap numerically with ACCESS_NONE and ACCESS_READ, so the
     * two sets must not be mixed in one field.
     */
    public static final int ACCESS_DEFAULT = 0;
    public static final int ACCESS_CUSTOM = 1;

    /**
     * Kept by reference: setKey and getKey share the caller's array, and a null key is carried
     * through the Parcel as null.
     */
    private byte[] key;          // Key data
    private int sectorIndex;
    private int keyType;
    private int keyVersion;      // key version

    public MifareKey() {
    }

    public MifareKey(Parcel source) {
        this.key = source.createByteArray();
        this.sectorIndex = source.readInt();
        this.keyType = source.readInt();
        this.keyVersion = source.readInt();
    }

    public int getSectorIndex() {
        return sectorIndex;
    }

    public int getKeyType() {
        return keyType;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setSectorIndex(int sectorIndex) {
        this.sectorIndex = sectorIndex;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(key);
        dest.writeInt(sectorIndex);
        dest.writeInt(keyType);
        dest.writeInt(keyVersion);
    }

    public static final Creator<MifareKey> CREATOR = new Creator<MifareKey>() {
        public MifareKey create(Parcel source) {
            return new MifareKey(source);
        }

        @Override
        public MifareKey createFromParcel(Parcel source) {
            return create(source);
        }

        public MifareKey[] newArrayOf(int size) {
            return new MifareKey[size];
        }

        @Override
        public MifareKey[] newArray(int size) {
            return newArrayOf(size);
        }
    };
}
