/*
 * Holds one set of byte and byte-array values and carries it across a Binder call as a Parcelable.
 * writeToParcel writes the eleven fields in a fixed order, and CREATOR.createFromParcel reads them
 * back in that same order through the setters. The two sequences must therefore change together: a
 * field added, removed or moved on only one side shifts every later read. Byte arrays may be null;
 * Parcel writes a null array as a length of -1, and createByteArray turns that back into null.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class AidInfo implements Parcelable {

    /**
     * Fields are public and also reachable through the getters and setters, and both paths touch
     * the same storage. Arrays are held by reference, so changing a returned array changes this
     * object.
     */
    public byte[] aid;
    public byte[] serial;
    public byte kind;
    public byte mode;
    public byte[] payloadA;
    public byte count;
    public byte scheme;
    public byte option;
    public byte[] token;
    public byte code;
    public byte[] trailer;

    public byte[] getSerial() {
        return serial;
    }

    public byte getKind() {
        return kind;
    }

    public byte getMode() {
        return mode;
    }

    public byte[] getPayloadA() {
        return payloadA;
    }

    public byte getCount() {
        return count;
    }

    public byte getScheme() {
        return scheme;
    }

    public byte getOption() {
        return option;
    }

    public byte[] getToken() {
        return token;
    }

    public byte getCode() {
        return code;
    }

    public byte[] getTrailer() {
        return trailer;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setCount(byte count) {
        this.count = count;
    }

    public void setScheme(byte scheme) {
        this.scheme = scheme;
    }

    public void setOption(byte option) {
        this.option = option;
    }

    public void setCode(byte code) {
        this.code = code;
    }

    public void setSerial(byte[] serial) {
        this.serial = serial;
    }

    public void setPayloadA(byte[] payloadA) {
        this.payloadA = payloadA;
    }

    public void setToken(byte[] token) {
        this.token = token;
    }

    public void setTrailer(byte[] trailer) {
        this.trailer = trailer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getAID() {
        return aid;
    }

    /**
     * Stores the given array itself, not a copy; the parameter name differs from the field, but
     * the value lands in aid, which writeToParcel sends first.
     */
    public void setAID(byte[] name) {
        this.aid = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(aid);
        dest.writeByteArray(serial);
        dest.writeByte(kind);
        dest.writeByte(mode);
        dest.writeByteArray(payloadA);
        dest.writeByte(count);
        dest.writeByte(scheme);
        dest.writeByte(option);
        dest.writeByteArray(token);
        dest.writeByte(code);
        dest.writeByteArray(trailer);
    }

    /**
     * The Parcelable contract requires this; Android looks up this static field by name to rebuild
     * instances on the receiving side.
     */
    public static final Parcelable.Creator<AidInfo> CREATOR = new Parcelable.Creator<AidInfo>() {

        @Override
        public AidInfo[] newArray(int size) {
            return new AidInfo[size];
        }

        @Override
        public AidInfo createFromParcel(Parcel source) {
            // Starts from the default constructor, so every field is set only by the reads below;
            // a parcel written with a different field layout would put bytes into the wrong
            // fields.
            AidInfo info = new AidInfo();
            info.setAID(source.createByteArray());
            info.setSerial(source.createByteArray());
            info.setKind(source.readByte());
            info.setMode(source.readByte());
            info.setPayloadA(source.createByteArray());
            info.setCount(source.readByte());
            info.setScheme(source.readByte());
            info.setOption(source.readByte());
            info.setToken(source.createByteArray());
            info.setCode(source.readByte());
            info.setTrailer(source.createByteArray());
            return info;
        }
    };
}
