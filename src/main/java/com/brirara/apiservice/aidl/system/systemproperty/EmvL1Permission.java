/*
 * An enum of EMV level-1 permission targets that crosses Binder as its constant name.
 * writeToParcel writes name() and CREATOR restores it through valueOf.
 */
package com.brirara.apiservice.aidl.system.systemproperty;

public enum EmvL1Permission implements android.os.Parcelable {

    IC_EMVL1_PERM,
    RFCARD_EMVL1_PERM;

    public static final Creator<EmvL1Permission> CREATOR = new Creator<EmvL1Permission>() {
        @Override
        public EmvL1Permission createFromParcel(android.os.Parcel in) {
            // The name written by writeToParcel must match a constant here exactly, or valueOf
            // throws.
            return EmvL1Permission.valueOf(in.readString());
        }
        @Override
        public EmvL1Permission[] newArray(int size) {
            return new EmvL1Permission[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(name());
    }

}
