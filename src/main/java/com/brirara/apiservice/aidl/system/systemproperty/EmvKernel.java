/*
 * An enum of EMV kernel choices that crosses Binder as its constant name. writeToParcel writes
 * name() and CREATOR reads it back with valueOf, so both processes must share the same constant
 * names, but the order of the constants does not matter.
 */
package com.brirara.apiservice.aidl.system.systemproperty;

import android.os.Parcel;
import android.os.Parcelable;

public enum EmvKernel implements Parcelable{

    EMV_ALL_FUNC,
    EMV_CONTACT,
    EMV_MASTERCARD,
    EMV_VISA,
    EMV_UPI,
    EMV_AMEX,
    EMV_DISCOVER,
    EMV_JCB,
    EMV_PURE,
    EMV_RUPAY,
    EMV_MIR,
    EMV_PAGO,
    EMV_MB,
    EMV_INTERACT;

    public static final Creator<EmvKernel> CREATOR = new Creator<EmvKernel>() {
        @Override
        public EmvKernel createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException for a name this enum lacks, so a peer that
            // sends an unknown constant makes the read fail.
            return EmvKernel.valueOf(in.readString());
        }

        @Override
        public EmvKernel[] newArray(int size) {
            return new EmvKernel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

}
