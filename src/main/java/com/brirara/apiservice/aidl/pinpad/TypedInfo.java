/*
 * Holds an int type with a name and a description string and carries them across a Parcel in that
 * order. Two type constants are declared, but setType and the Parcel constructor accept any int.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

public class TypedInfo implements Parcelable {

    /**
     * These are candidate values for the type field; a default-constructed instance has type 0,
     * which matches neither.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    private int type;
    private String name;
    private String description;

    public TypedInfo() {

    }

    public TypedInfo(Parcel in) {
        type = in.readInt();
        // A null string written by writeToParcel is read back as null. The order type, name,
        // description must match the write side.
        name = in.readString();
        description = in.readString();
    }

    /**
     * Get the name.
     */
    public String getName() {
        return name;
    }

    /**
     * Get the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get the type.
     */
    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Set the type.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Set the name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set the description.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(description);
    }

    public static final Parcelable.Creator<TypedInfo> CREATOR = new Parcelable.Creator<TypedInfo>() {
        @Override
        public TypedInfo createFromParcel(final Parcel in) {
            return new TypedInfo(in);
        }

        @Override
        public TypedInfo[] newArray(final int size) {
            return new TypedInfo[size];
        }
    };
}
