/*
 * Carries the details of one input method across a Parcel: nine strings, a subtype count, an
 * enabled flag and a list of subtype strings. writeToParcel, CREATOR and readFromParcel share one
 * field order. CREATOR fills a new object through static assign helpers, while readFromParcel
 * fills an existing object directly. Both fill the subtype list in place, so that list must exist
 * before reading. The stored subtype count is sent as its own int and is never computed from the
 * list size.
 */
package com.brirara.apiservice.aidl.system.setting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InputMethodInfo
        implements Parcelable {
    private String id;
    private String packageName;
    private String serviceName;
    private String className;
    private String settingsActivity;
    private String shortClassName;
    private String permission;
    private String label;
    private String summary;
    /**
     * Starts as an empty list because parcel reading fills this existing list instead of creating
     * one.
     */
    private List<String> subtypes = new ArrayList();
    /**
     * Kept separately from subtypes and sent as-is. For example, a count of 3 with two list
     * entries is written and read back as 3.
     */
    private int subtypeCount;
    private boolean enabled;
    /**
     * Reads id, packageName, serviceName, className, settingsActivity, shortClassName, permission,
     * then the count, the flag, label, summary and finally the subtype list.
     */
    public static final Parcelable.Creator<InputMethodInfo> CREATOR = new Parcelable.Creator() {
        public InputMethodInfo createFromParcel(Parcel parcel) {
            InputMethodInfo inputMethodInfo = new InputMethodInfo();
            InputMethodInfo.assignId(inputMethodInfo, parcel.readString());
            InputMethodInfo.assignPackageName(inputMethodInfo, parcel.readString());
            InputMethodInfo.assignServiceName(inputMethodInfo, parcel.readString());
            InputMethodInfo.assignClassName(inputMethodInfo, parcel.readString());
            InputMethodInfo.assignSettingsActivity(inputMethodInfo, parcel.readString());
            InputMethodInfo.assignShortClassName(inputMethodInfo, parcel.readString());
            InputMethodInfo.assignPermission(inputMethodInfo, parcel.readString());
            InputMethodInfo.assignSubtypeCount(inputMethodInfo, parcel.readInt());
            // Only the value 1 means enabled. writeToParcel sends 1 or 0, so the flag survives a
            // round trip.
            InputMethodInfo.assignEnabled(inputMethodInfo, parcel.readInt() == 1);
            InputMethodInfo.assignLabel(inputMethodInfo, parcel.readString());
            InputMethodInfo.assignSummary(inputMethodInfo, parcel.readString());
            // Fills the list already held by the new object, which is the empty list created at
            // field initialization.
            parcel.readStringList(InputMethodInfo.getSubtypesOf(inputMethodInfo));
            return inputMethodInfo;
        }

        public InputMethodInfo[] newArray(int size) {
            return new InputMethodInfo[size];
        }
    };

    /**
     * The assign helpers set one field on the given object and return the value just stored;
     * CREATOR calls them.
     */
    public static int assignSubtypeCount(InputMethodInfo inputMethodInfo, int count) {
        inputMethodInfo.subtypeCount = count;
        return inputMethodInfo.subtypeCount;
    }

    public static String assignId(InputMethodInfo inputMethodInfo, String id) {
        inputMethodInfo.id = id;
        return inputMethodInfo.id;
    }

    /**
     * Returns the live list, not a copy, so parcel reading can fill it in place.
     */
    public static List getSubtypesOf(InputMethodInfo inputMethodInfo) {
        return inputMethodInfo.subtypes;
    }

    public static boolean assignEnabled(InputMethodInfo inputMethodInfo, boolean enabled) {
        inputMethodInfo.enabled = enabled;
        return inputMethodInfo.enabled;
    }

    public static String assignPackageName(InputMethodInfo inputMethodInfo, String packageName) {
        inputMethodInfo.packageName = packageName;
        return inputMethodInfo.packageName;
    }

    public static String assignServiceName(InputMethodInfo inputMethodInfo, String serviceName) {
        inputMethodInfo.serviceName = serviceName;
        return inputMethodInfo.serviceName;
    }

    public static String assignClassName(InputMethodInfo inputMethodInfo, String className) {
        inputMethodInfo.className = className;
        return inputMethodInfo.className;
    }

    public static String assignSettingsActivity(InputMethodInfo inputMethodInfo, String settingsActivity) {
        inputMethodInfo.settingsActivity = settingsActivity;
        return inputMethodInfo.settingsActivity;
    }

    public static String assignShortClassName(InputMethodInfo inputMethodInfo, String shortClassName) {
        inputMethodInfo.shortClassName = shortClassName;
        return inputMethodInfo.shortClassName;
    }

    public static String assignPermission(InputMethodInfo inputMethodInfo, String permission) {
        inputMethodInfo.permission = permission;
        return inputMethodInfo.permission;
    }

    public static String assignLabel(InputMethodInfo inputMethodInfo, String label) {
        inputMethodInfo.label = label;
        return inputMethodInfo.label;
    }

    public static String assignSummary(InputMethodInfo inputMethodInfo, String summary) {
        inputMethodInfo.summary = summary;
        return inputMethodInfo.summary;
    }

    /**
     * The given list becomes the one that readFromParcel later fills in place, so it must be
     * non-null and changeable before reading.
     */
    public void setSubtypes(List<String> subtypes) {
        this.subtypes = subtypes;
    }


    public String getPermission() {
        return this.permission;
    }

    public String getSummary() {
        return this.summary;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in the next writeToParcel.
     */
    public List<String> getSubtypes() {
        return this.subtypes;
    }

    public int describeContents() {
        return 0;
    }

    public String getClassName() {
        return this.className;
    }

    public String getId() {
        return this.id;
    }

    public String getLabel() {
        return this.label;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public String getSettingsActivity() {
        return this.settingsActivity;
    }

    public String getShortClassName() {
        return this.shortClassName;
    }

    public int getSubtypeCount() {
        return this.subtypeCount;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setSubtypeCount(int subtypeCount) {
        this.subtypeCount = subtypeCount;
    }

    public void setSettingsActivity(String settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    public void setShortClassName(String shortClassName) {
        this.shortClassName = shortClassName;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Reads in the same order as writeToParcel and CREATOR. Any reordering must be made in all
     * three places.
     */
    public void readFromParcel(Parcel parcel) {
        this.id = parcel.readString();
        this.packageName = parcel.readString();
        this.serviceName = parcel.readString();
        this.className = parcel.readString();
        this.settingsActivity = parcel.readString();
        this.shortClassName = parcel.readString();
        this.permission = parcel.readString();
        this.subtypeCount = parcel.readInt();
        this.enabled = (parcel.readInt() == 1);
        this.label = parcel.readString();
        this.summary = parcel.readString();
        // Fills the current subtypes list in place, which requires that list to be non-null.
        parcel.readStringList(this.subtypes);
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Writes nine strings, the count, the flag and the list. The flag is 1 when enabled and 0
     * otherwise, and the flags argument is unused.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.packageName);
        parcel.writeString(this.serviceName);
        parcel.writeString(this.className);
        parcel.writeString(this.settingsActivity);
        parcel.writeString(this.shortClassName);
        parcel.writeString(this.permission);
        parcel.writeInt(this.subtypeCount);
        parcel.writeInt(this.enabled ? 1 : 0);
        parcel.writeString(this.label);
        parcel.writeString(this.summary);
        parcel.writeStringList(this.subtypes);
    }
}
