/*
 * A Parcelable holder for an update name and a list of item strings. It crosses processes through
 * writeToParcel and comes back through CREATOR, which rebuilds it with the Parcel constructor.
 */
package com.brirara.apiservice.aidl.update;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 升级信息
 */
public class UpdateInfo implements Parcelable {
    private String updateName;
    private ArrayList<String> updateItems;

    public static final Creator<UpdateInfo> CREATOR = new UpdateInfoCreator();

    public UpdateInfo() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, name then list; changing one
     * side without the other misreads the parcel.
     */
    public UpdateInfo(Parcel parcel) {
        this.updateName = parcel.readString();
        this.updateItems = parcel.createStringArrayList();
    }

    public String getUpdateName() {
        return updateName;
    }

    public ArrayList<String> getUpdateItems() {
        return updateItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getUpdateItems.
     */
    public void setUpdateItems(ArrayList<String> updateItems) {
        this.updateItems = updateItems;
    }

    public void setUpdateName(String updateName) {
        this.updateName = updateName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(updateName);
        parcel.writeStringList(updateItems);
    }

    static class UpdateInfoCreator implements Parcelable.Creator<UpdateInfo> {

        @Override
        public UpdateInfo createFromParcel(Parcel source) {
            return new UpdateInfo(source);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    }
}
