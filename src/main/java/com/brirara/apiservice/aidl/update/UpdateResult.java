/*
 * A Parcelable result of an update request, carrying an error code and message plus a version
 * string and a URL. The fields travel through writeToParcel and come back through CREATOR and the
 * Parcel constructor, which must read them in the same order.
 */
package com.brirara.apiservice.aidl.update;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 升级结果
 */
public class UpdateResult implements Parcelable {
    /**
     * If left unset, this stays 0, the same value as ErrorCodes.ERROR_NONE.
     */
    private int errorCode;
    private String errorMsg;
    private String updateVersion;
    private String updateUrl;

    public static final Creator<UpdateResult> CREATOR = new UpdateResultCreator();

    public UpdateResult() {
    }

    /**
     * The wire order is version, code, message, URL, not the field declaration order. It must stay
     * aligned with writeToParcel, or each field would be read from another field's bytes.
     */
    public UpdateResult(final Parcel parcel) {
        this.updateVersion = parcel.readString();
        this.errorCode = parcel.readInt();
        this.errorMsg = parcel.readString();
        this.updateUrl = parcel.readString();
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Must keep the order in which the Parcel constructor reads.
        parcel.writeString(updateVersion);
        parcel.writeInt(errorCode);
        parcel.writeString(errorMsg);
        parcel.writeString(updateUrl);
    }

    static class UpdateResultCreator implements Parcelable.Creator<UpdateResult> {

        @Override
        public UpdateResult createFromParcel(Parcel source) {
            return new UpdateResult(source);
        }

        @Override
        public UpdateResult[] newArray(int size) {
            return new UpdateResult[size];
        }
    }
}
