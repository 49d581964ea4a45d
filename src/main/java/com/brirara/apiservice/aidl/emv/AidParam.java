/*
 * Carries a fixed group of byte and byte-array values between processes as a Parcelable. The nine
 * private fields are reached only through the getters and setters. writeToParcel and
 * CREATOR.createFromParcel move them in the same fixed order: aid, label, version, two bytes, tlv,
 * two bytes, extra. Keeping both sequences identical is what lets the receiver rebuild the object,
 * and null arrays come through the trip as null.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class represents AID data structure.
 */
public class AidParam implements Parcelable {

    private byte[] aid;

    private byte[] label;

    private byte[] version;

    private byte priority;

    private byte partial;

    private byte[] tlv;

    private byte flagA;

    private byte flagB;

    private byte[] extra;

    public void setPriority(byte priority) {
        this.priority = priority;
    }

    public void setPartial(byte partial) {
        this.partial = partial;
    }

    public void setFlagA(byte flagA) {
        this.flagA = flagA;
    }

    public void setFlagB(byte flagB) {
        this.flagB = flagB;
    }

    public byte[] getVersion() {
        return version;
    }

    public byte getPriority() {
        return priority;
    }

    public byte getPartial() {
        return partial;
    }

    public byte[] getTlv() {
        return tlv;
    }

    public byte getFlagA() {
        return flagA;
    }

    public byte getFlagB() {
        return flagB;
    }

    public byte[] getExtra() {
        return extra;
    }

    public byte[] getLabel() {
        return label;
    }

    public void setVersion(byte[] version) {
        this.version = version;
    }

    public void setTlv(byte[] tlv) {
        this.tlv = tlv;
    }

    public void setExtra(byte[] extra) {
        this.extra = extra;
    }

    public void setLabel(byte[] label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getAID() {
        return aid;
    }

    /**
     * Named setAID but stores into aid; the array is kept by reference, as in every setter here.
     */
    public void setAID(byte[] name) {
        this.aid = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(aid);
        dest.writeByteArray(label);
        dest.writeByteArray(version);
        dest.writeByte(priority);
        dest.writeByte(partial);
        dest.writeByteArray(tlv);
        dest.writeByte(flagA);
        dest.writeByte(flagB);
        dest.writeByteArray(extra);
    }

    /**
     * Parcelable requires the static field name CREATOR; newArray only allocates an empty array of
     * the requested size for the framework to fill.
     */
    public static final Parcelable.Creator<AidParam> CREATOR = new Parcelable.Creator<AidParam>() {

    @Override
    public AidParam[] newArray(int size) {
        return new AidParam[size];
    }

    @Override
    public AidParam createFromParcel(Parcel source) {
        // Each read below must match the write at the same position in writeToParcel. For example,
        // the fourth value read is a single byte because priority is the fourth value written.
        AidParam info = new AidParam();
        info.setAID(source.createByteArray());
        info.setLabel(source.createByteArray());
        info.setVersion(source.createByteArray());
        info.setPriority(source.readByte());
        info.setPartial(source.readByte());
        info.setTlv(source.createByteArray());
        info.setFlagA(source.readByte());
        info.setFlagB(source.readByte());
        info.setExtra(source.createByteArray());
        return info;
    }
};
}
