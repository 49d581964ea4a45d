/*
 * Parcelable value object that describes one storage volume with six strings: id, label, path,
 * filesystem type, status and description. It crosses process boundaries inside the typed list
 * that IStorage.listVolumes returns. writeToParcel writes the six fields in a fixed order, and
 * both CREATOR.parseFromParcel and readFromParcel read them back in that same order, so adding or
 * reordering a field means changing all three together. The static init helpers set one field on a
 * given instance and return the value they set.
 */
package com.brirara.apiservice.aidl.system.storage;

import android.os.Parcel;
import android.os.Parcelable;

public class StorageVolumeInfo implements Parcelable {

    private String id;

    private String label;

    private String path;

    private String fsType;

    private String status;

    private String description;

    /**
     * Factory used by Parcel.readTypedList to build instances. createFromParcel and newArray
     * delegate to parseFromParcel and newArrayOf.
     */
    public static final Creator<StorageVolumeInfo> CREATOR = new Parcelable.Creator() {
        public StorageVolumeInfo[] newArrayOf(int size) {
            return new StorageVolumeInfo[size];
        }

        public StorageVolumeInfo parseFromParcel(Parcel parcel) {
            StorageVolumeInfo storageVolumeInfo = new StorageVolumeInfo();
            // The read order must match writeToParcel exactly; each readString consumes the next
            // string in the parcel.
            initId(storageVolumeInfo, parcel.readString());
            initLabel(storageVolumeInfo, parcel.readString());
            initPath(storageVolumeInfo, parcel.readString());
            initFsType(storageVolumeInfo, parcel.readString());
            initStatus(storageVolumeInfo, parcel.readString());
            initDescription(storageVolumeInfo, parcel.readString());
            return storageVolumeInfo;
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return parseFromParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newArrayOf(size);
        }
    };

    /**
     * Sets id on the given instance and returns the same value. The other init methods do the same
     * for their own field.
     */
    public static String initId(StorageVolumeInfo storageVolumeInfo, String value) {
        storageVolumeInfo.id = value;
        return value;
    }

    public static String initLabel(StorageVolumeInfo storageVolumeInfo, String value) {
        storageVolumeInfo.label = value;
        return value;
    }

    public static String initPath(StorageVolumeInfo storageVolumeInfo, String value) {
        storageVolumeInfo.path = value;
        return value;
    }

    public static String initFsType(StorageVolumeInfo storageVolumeInfo, String value) {
        storageVolumeInfo.fsType = value;
        return value;
    }

    public static String initStatus(StorageVolumeInfo storageVolumeInfo, String value) {
        storageVolumeInfo.status = value;
        return value;
    }

    public static String initDescription(StorageVolumeInfo storageVolumeInfo, String value) {
        storageVolumeInfo.description = value;
        return value;
    }

    public String getLabel() {
        return label;
    }

    public String getFsType() {
        return fsType;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields are file descriptors; all six are strings.
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setLabel(String value) {
        label = value;
    }

    public void setFsType(String value) {
        fsType = value;
    }

    public void setStatus(String value) {
        status = value;
    }

    public void setDescription(String value) {
        description = value;
    }

    /**
     * Overwrites all six fields in place, in writeToParcel order, so an existing instance can be
     * refilled instead of creating a new one.
     */
    public void readFromParcel(Parcel parcel) {
        id = parcel.readString();
        label = parcel.readString();
        path = parcel.readString();
        fsType = parcel.readString();
        status = parcel.readString();
        description = parcel.readString();
    }

    public void setId(String value) {
        id = value;
    }

    public void setPath(String value) {
        path = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order is the wire format: id, label, path, fsType, status, description.
        parcel.writeString(id);
        parcel.writeString(label);
        parcel.writeString(path);
        parcel.writeString(fsType);
        parcel.writeString(status);
        parcel.writeString(description);
    }
}
