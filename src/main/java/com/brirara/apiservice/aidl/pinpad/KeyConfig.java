package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the PIN block is formed: the key type and the PIN block format.
 */
public class KeyConfig implements Parcelable {

    private byte keyType;
    private byte format;

    public KeyConfig() {
    }

    public KeyConfig(byte keyType, byte format) {
        this.keyType = keyType;
        this.format = format;
    }

    protected KeyConfig(Parcel in) {
        readFromParcel(in);
    }

    public byte getKeyType() {
        return keyType;
    }

    public byte getFormat() {
        return format;
    }

    /**
     * Little-endian, like the other pinpad structures: the key type, then the format.
     */
    public byte[] getBytes() {
        // Always two bytes, keyType first. Single bytes have no byte order of their own: keyType
        // 0x01 with format 0x00 gives {0x01, 0x00}.
        return new byte[]{keyType, format};
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public void readFromParcel(Parcel in) {
        keyType = in.readByte();
        format = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One byte each, in the same order readFromParcel reads them; widening either field to int
        // changes the parcel layout.
        dest.writeByte(keyType);
        dest.writeByte(format);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KeyConfig> CREATOR = new Creator<KeyConfig>() {
        @Override
        public KeyConfig createFromParcel(Parcel source) {
            return new KeyConfig(source);
        }

        @Override
        public KeyConfig[] newArray(int size) {
            return new KeyConfig[size];
        }
    };
}
