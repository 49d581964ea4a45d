/*
 * Packs a cipher setup across a Binder call as a Parcel: an algorithm code, a mode code and an
 * initial vector. writeToParcel writes the two ints and then the array. CREATOR rebuilds an
 * instance through the Parcel constructor, which hands off to readFromParcel. A Parcel carries no
 * field names, so the read and write orders must stay in step: a swap would silently put mode into
 * algorithm.
 */
package com.brirara.apiservice.aidl.algorithm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the terminal runs a cipher: algorithm, mode and initial vector. getConfig fills one;
 * encryptWithConfig takes one.
 */
public class AlgorithmConfig implements Parcelable {

    private int algorithm;
    private int mode;
    /**
     * Stored and returned by reference, so changing the array after construction changes this
     * config too; null is allowed.
     */
    private byte[] iv;

    public AlgorithmConfig() {
    }

    public AlgorithmConfig(int algorithm, int mode, byte[] iv) {
        this.algorithm = algorithm;
        this.mode = mode;
        this.iv = iv;
    }

    protected AlgorithmConfig(Parcel in) {
        readFromParcel(in);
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
        algorithm = in.readInt();
        mode = in.readInt();
        iv = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(algorithm);
        dest.writeInt(mode);
        dest.writeByteArray(iv);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlgorithmConfig> CREATOR = new Creator<AlgorithmConfig>() {
        @Override
        public AlgorithmConfig createFromParcel(Parcel source) {
            return new AlgorithmConfig(source);
        }

        @Override
        public AlgorithmConfig[] newArray(int size) {
            return new AlgorithmConfig[size];
        }
    };
}
