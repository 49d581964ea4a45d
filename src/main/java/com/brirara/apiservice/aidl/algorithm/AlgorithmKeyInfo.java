/*
 * Carries a reference to a key held by the terminal across a Binder call as a Parcel: its id,
 * algorithm code, mode code and initial vector. CREATOR builds instances through the Parcel
 * constructor, which delegates to readFromParcel, so there is a single read path to keep in step
 * with writeToParcel.
 */
package com.brirara.apiservice.aidl.algorithm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A key that the terminal holds, by id and algorithm, with the mode and initial vector to use
 * it with (encryptWithKeyInfo).
 */
public class AlgorithmKeyInfo implements Parcelable {

    /**
     * Written with writeLong and read with readLong; if either side used the int form, every field
     * after it would be read from the wrong offset.
     */
    private long keyId;
    private int algorithm;
    private int mode;
    private byte[] iv;

    public AlgorithmKeyInfo() {
    }

    public AlgorithmKeyInfo(long keyId, int algorithm, int mode, byte[] iv) {
        this.keyId = keyId;
        this.algorithm = algorithm;
        this.mode = mode;
        this.iv = iv;
    }

    protected AlgorithmKeyInfo(Parcel in) {
        readFromParcel(in);
    }

    public long getKeyId() {
        return keyId;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public int getMode() {
        return mode;
    }

    public byte[] getIv() {
        return iv;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public void readFromParcel(Parcel in) {
        keyId = in.readLong();
        algorithm = in.readInt();
        mode = in.readInt();
        // A null vector written by writeByteArray comes back as null from createByteArray, so an
        // absent IV survives the round trip.
        iv = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(keyId);
        dest.writeInt(algorithm);
        dest.writeInt(mode);
        dest.writeByteArray(iv);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlgorithmKeyInfo> CREATOR = new Creator<AlgorithmKeyInfo>() {
        @Override
        public AlgorithmKeyInfo createFromParcel(Parcel source) {
            return new AlgorithmKeyInfo(source);
        }

        @Override
        public AlgorithmKeyInfo[] newArray(int size) {
            return new AlgorithmKeyInfo[size];
        }
    };
}
