/*
 * Parcelable carrier of a client's package name and app name, sent with each call to the terminal
 * service. The constructor reads the two strings in the same order writeToParcel writes them.
 * Changing either order alone would swap or misread the fields on the other side.
 */
package com.tortebex.easylink.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Names the app that talks to the terminal's EasyLink service.
 */
public class ClientInfo implements Parcelable {

    private String packageName;
    private String appName;

    public ClientInfo() {
    }

    /**
     * This constructor is used only by CREATOR while unmarshalling.
     */
    protected ClientInfo(Parcel in) {
        packageName = in.readString();
        appName = in.readString();
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in ClientInfo(Parcel).
        dest.writeString(packageName);
        dest.writeString(appName);
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android requires a static CREATOR to rebuild instances from a Parcel; newArray sizes typed
     * arrays.
     */
    public static final Creator<ClientInfo> CREATOR = new Creator<ClientInfo>() {
        @Override
        public ClientInfo createFromParcel(Parcel in) {
            return new ClientInfo(in);
        }

        @Override
        public ClientInfo[] newArray(int size) {
            return new ClientInfo[size];
        }
    };
}
