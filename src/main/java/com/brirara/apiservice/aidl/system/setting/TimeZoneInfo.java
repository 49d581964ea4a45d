/*
 * Carries a time zone's identifier, display name and two int values, stored as dstSavings and
 * rawOffset, across a Parcel. writeToParcel, CREATOR and readFromParcel all use the order ID,
 * displayName, dstSavings, rawOffset, and they must stay aligned.
 */
package com.brirara.apiservice.aidl.system.setting;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeZoneInfo
        implements Parcelable {
    private String ID;
    private String displayName;
    private int dstSavings;
    private int rawOffset;
    /**
     * Creates a new instance through the setters, reading the two strings first and then the two
     * ints, in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<TimeZoneInfo> CREATOR = new Parcelable.Creator() {
        public TimeZoneInfo createFromParcel(Parcel parcel) {
            TimeZoneInfo timeZoneInfo = new TimeZoneInfo();
            timeZoneInfo.setID(parcel.readString());
            timeZoneInfo.setDisplayName(parcel.readString());
            timeZoneInfo.setDSTSavings(parcel.readInt());
            timeZoneInfo.setRawOffset(parcel.readInt());
            return timeZoneInfo;
        }

        public TimeZoneInfo[] newArray(int size) {
            return new TimeZoneInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public int getDSTSavings() {
        return this.dstSavings;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getID() {
        return this.ID;
    }

    public int getRawOffset() {
        return this.rawOffset;
    }

    /**
     * Overwrites every field of this instance in the same order CREATOR reads them.
     */
    public void readFromParcel(Parcel parcel) {
        this.ID = parcel.readString();
        this.displayName = parcel.readString();
        this.dstSavings = parcel.readInt();
        this.rawOffset = parcel.readInt();
    }

    public void setDSTSavings(int dstSavings) {
        this.dstSavings = dstSavings;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setID(String id) {
        this.ID = id;
    }

    public void setRawOffset(int rawOffset) {
        this.rawOffset = rawOffset;
    }

    /**
     * Writes the ints unchanged, so whatever the setters stored comes back unchanged. The flags
     * argument is not used.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.ID);
        parcel.writeString(this.displayName);
        parcel.writeInt(this.dstSavings);
        parcel.writeInt(this.rawOffset);
    }
}
