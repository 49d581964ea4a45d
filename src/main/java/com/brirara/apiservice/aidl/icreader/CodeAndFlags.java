/*
 * Parcelable that carries one int and two bytes across a Binder call. The Parcel constructor,
 * readFromParcel and writeToParcel all use the order code, flagOne, flagTwo, so the three must
 * change together.
 */
package com.brirara.apiservice.aidl.icreader;

import android.os.Parcel;
import android.os.Parcelable;

public class CodeAndFlags implements Parcelable {
    public int code;
    public byte flagOne;
    public byte flagTwo;

    public CodeAndFlags() {
    }

    /**
     * The int is read first. Reading a byte first would shift every field that follows.
     */
    public CodeAndFlags(Parcel parcel) {
        this.code = parcel.readInt();
        this.flagOne = parcel.readByte();
        this.flagTwo = parcel.readByte();
    }

    /**
     * Android finds this field by the exact name CREATOR. The helper methods only forward to the
     * constructor and the array allocation.
     */
    public static final Creator<CodeAndFlags> CREATOR = new Creator<CodeAndFlags>() {

        public CodeAndFlags newInstance(Parcel parcel) {
            return new CodeAndFlags(parcel);
        }

        @Override
        public CodeAndFlags createFromParcel(Parcel parcel) {
            return newInstance(parcel) ;
        }


        public CodeAndFlags[] createArray(int size) {
            return new CodeAndFlags[size];
        }

        @Override
        public CodeAndFlags[] newArray(int size) {
            return createArray(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills this object in place, in the same order as the constructor.
     */
    public void readFromParcel(Parcel parcel) {
        this.code = parcel.readInt();
        this.flagOne = parcel.readByte();
        this.flagTwo = parcel.readByte();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeInt(this.code);
        parcel.writeByte(this.flagOne);
        parcel.writeByte(this.flagTwo);
    }
}
