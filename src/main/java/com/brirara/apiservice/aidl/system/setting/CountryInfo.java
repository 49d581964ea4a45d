/*
 * Carries four string fields of a country entry across a Parcel. writeToParcel, CREATOR and
 * readFromParcel all use the same field order: id, countryCode, label, info. Changing any one of
 * them requires changing the other two in step.
 */
package com.brirara.apiservice.aidl.system.setting;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryInfo
        implements Parcelable {
    private String countryCode;
    private String id;
    private String info;
    private String label;
    /**
     * Builds a fresh instance from the parcel through the setters, reading strings in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<CountryInfo> CREATOR = new Parcelable.Creator() {
        public CountryInfo createFromParcel(Parcel parcel) {
            CountryInfo countryInfo = new CountryInfo();
            countryInfo.setId(parcel.readString());
            countryInfo.setCountryCode(parcel.readString());
            countryInfo.setLabel(parcel.readString());
            countryInfo.setInfo(parcel.readString());
            return countryInfo;
        }

        public CountryInfo[] newArray(int size) {
            return new CountryInfo[size];
        }
    };

    public String getId() {
        return this.id;
    }

    public int describeContents() {
        return 0;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getInfo() {
        return this.info;
    }

    public String getLabel() {
        return this.label;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Overwrites all four fields of this instance in place, using the same order as CREATOR.
     */
    public void readFromParcel(Parcel parcel) {
        this.id = parcel.readString();
        this.countryCode = parcel.readString();
        this.label = parcel.readString();
        this.info = parcel.readString();
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The flags argument is ignored. A null field is written as a null string and read back as
     * null.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.countryCode);
        parcel.writeString(this.label);
        parcel.writeString(this.info);
    }
}
