/*
 * Carries three byte arrays across a Parcel, each written and read whole in the fixed order one,
 * two, three. The Parcel constructor and readFromParcel share the same read logic, so an existing
 * instance can also be refilled from a Parcel.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

public class ByteArrayTriple implements Parcelable {

    private byte[] dataOne;
    private byte[] dataTwo;
    private byte[] dataThree;

    public ByteArrayTriple() {
    }

    /**
     * Delegates to readFromParcel so that both paths read the fields identically.
     */
    public ByteArrayTriple(Parcel in) {
        readFromParcel(in);
    }

    public byte[] getDataOne() {
        return dataOne;
    }

    public byte[] getDataTwo() {
        return dataTwo;
    }

    public byte[] getDataThree() {
        return dataThree;
    }

    public void setDataOne(byte[] dataOne) {
        this.dataOne = dataOne;
    }

    public void setDataTwo(byte[] dataTwo) {
        this.dataTwo = dataTwo;
    }

    public void setDataThree(byte[] dataThree) {
        this.dataThree = dataThree;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeByteArray(dataOne);
        dest.writeByteArray(dataTwo);
        dest.writeByteArray(dataThree);
    }

    /**
     * Overwrites all three fields. The reads must follow the write order in writeToParcel, and an
     * array written as null there comes back as null.
     */
    public void readFromParcel(Parcel in) {
        dataOne = in.createByteArray();
        dataTwo = in.createByteArray();
        dataThree = in.createByteArray();
    }

    public static final Parcelable.Creator<ByteArrayTriple> CREATOR = new Parcelable.Creator<ByteArrayTriple>() {

        @Override
        public ByteArrayTriple createFromParcel(final Parcel in) {
            return new ByteArrayTriple(in);
        }

        @Override
        public ByteArrayTriple[] newArray(final int size) {
            return new ByteArrayTriple[size];
        }
    };
}
