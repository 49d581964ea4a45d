package com.brirara.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Out-value holder of a call that answers text (a dock command's answer, a system property, a
 * storage path): the service fills it and the Proxy reads it back from the reply.
 */
public class DockDetail implements Parcelable {

    private String detail;

    /**
     * Lets a caller pass an empty holder for the service to fill.
     */
    public DockDetail() {
    }

    protected DockDetail(Parcel in) {
        readFromParcel(in);
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Overwrites detail from the reply. A null string written by writeString is read back as null,
     * so callers must allow for no answer.
     */
    public void readFromParcel(Parcel in) {
        detail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(detail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DockDetail> CREATOR = new Creator<DockDetail>() {
        @Override
        public DockDetail createFromParcel(Parcel source) {
            return new DockDetail(source);
        }

        @Override
        public DockDetail[] newArray(int size) {
            return new DockDetail[size];
        }
    };
}
