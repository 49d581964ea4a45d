/*
 * Holds two boolean flags and carries them across a Parcel as one byte per flag, first flag then
 * second.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

public class BooleanPair implements Parcelable {

    /**
     * Shared instance with the first flag set and the second cleared.
     */
    public static final BooleanPair TRUE_FALSE = new BooleanPair(true, false);

    private boolean firstFlag;
    private boolean secondFlag;

    public BooleanPair(boolean firstFlag, boolean secondFlag) {
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    public BooleanPair(Parcel in) {
        // Any nonzero byte reads as true; the read order must match writeToParcel, first flag then
        // second.
        this.firstFlag = in.readByte() != 0;
        this.secondFlag = in.readByte() != 0;
    }

    public boolean isFirstFlag() {
        return firstFlag;
    }

    public boolean isSecondFlag() {
        return secondFlag;
    }

    public void setFirstFlag(boolean firstFlag) {
        this.firstFlag = firstFlag;
    }

    public void setSecondFlag(boolean secondFlag) {
        this.secondFlag = secondFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // True is written as 1 and false as 0, so a round trip returns the same flags.
        dest.writeByte((byte) (firstFlag ? 1 : 0));
        dest.writeByte((byte) (secondFlag ? 1 : 0));
    }

    public static final Parcelable.Creator<BooleanPair> CREATOR = new Parcelable.Creator<BooleanPair>() {
        @Override
        public BooleanPair createFromParcel(final Parcel in) {
            return new BooleanPair(in);
        }

        @Override
        public BooleanPair[] newArray(final int size) {
            return new BooleanPair[size];
        }
    };
}
