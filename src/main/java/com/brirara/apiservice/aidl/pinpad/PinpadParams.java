package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirara.apiservice.aidl.util.ByteUtils;

/**
 * Holds a key size, an exponent, two nested key objects and a timeout. Both the Parcel and
 * getBytes use that order.
 */
public class PinpadParams implements Parcelable {

    /**
     * These initial values apply only in a constructor that leaves the field unassigned. Both
     * constructors here assign all five fields.
     */
    private int keyBits = 2048;
    private int exponent = 65537;
    private KeyParams primaryKey;
    private KeyConfig secondaryKey;
    private int timeout = 30;

    public PinpadParams(final int keyBits, final int exponent, final KeyParams primaryKey,
            final KeyConfig secondaryKey, final int timeout) {
        this.keyBits = keyBits;
        this.exponent = exponent;
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.timeout = timeout;
    }

    /**
     * Constructor
     *
     * @param in The Parcel.
     */
    public PinpadParams(Parcel in) {
        keyBits = in.readInt();
        exponent = in.readInt();
        // Each nested object is read with its own class's loader. A null written by
        // writeParcelable reads back as null.
        primaryKey = in.readParcelable(KeyParams.class.getClassLoader());
        secondaryKey = in.readParcelable(KeyConfig.class.getClassLoader());
        timeout = in.readInt();
    }

    /**
     * Get the secondary Key Config.
     *
     * @return Secondary Key Config.
     * @see KeyConfig
     */
    public KeyConfig getSecondaryKey() {
        return secondaryKey;
    }

    /**
     * Get the Primary Key data.
     *
     * @return Primary Key data.
     * @see KeyParams
     */
    public KeyParams getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Get the key bit length.
     *
     * @return Key bit length.
     */
    public int getKeyBits() {
        return keyBits;
    }

    /**
     * Get the exponent value.
     *
     * @return Exponent value.
     */
    public int getExponent() {
        return exponent;
    }

    /**
     * Set the Primary Key data.
     *
     * @param primaryKey Primary Key data.
     * @see KeyParams
     */
    public void setPrimaryKey(KeyParams primaryKey) {
        this.primaryKey = primaryKey;
    }

    /**
     * Set the secondary Key Config.
     *
     * @param secondaryKey Secondary Key Config.
     * @see KeyConfig
     */
    public void setSecondaryKey(KeyConfig secondaryKey) {
        this.secondaryKey = secondaryKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get the byte array data of the object.
     *
     * @return The byte array data.
     */
    public byte[] getBytes() {
        // primaryKey and secondaryKey must be non-null here, unlike the Parcel path, which carries
        // null.
        return ByteUtils.concat(
                ByteUtils.getBytes(keyBits),
                ByteUtils.getBytes(exponent),
                primaryKey.getBytes(),
                secondaryKey.getBytes(),
                ByteUtils.getBytes(timeout)
        );
    }

    /**
     * Get the set timeout value.
     *
     * @return Timeout value.
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Set the key bit length.
     *
     * @param keyBits Key bit length.
     */
    public void setKeyBits(int keyBits) {
        this.keyBits = keyBits;
    }

    /**
     * Set the exponent value.
     *
     * @param exponent Exponent value.
     */
    public void setExponent(int exponent) {
        this.exponent = exponent;
    }

    /**
     * Set the timeout value.
     *
     * @param timeout Timeout value.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: int, int, parcelable, parcelable, int.
        dest.writeInt(keyBits);
        dest.writeInt(exponent);
        dest.writeParcelable(primaryKey, flags);
        dest.writeParcelable(secondaryKey, flags);
        dest.writeInt(timeout);
    }

    public static final Parcelable.Creator<PinpadParams> CREATOR = new Parcelable.Creator<PinpadParams>() {

        @Override
        public PinpadParams createFromParcel(final Parcel in) {
            return new PinpadParams(in);
        }

        @Override
        public PinpadParams[] newArray(final int size) {
            return new PinpadParams[size];
        }
    };
}
