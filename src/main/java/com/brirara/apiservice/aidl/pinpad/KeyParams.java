package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirara.apiservice.aidl.util.ByteUtils;

/**
 * The key a PIN is encrypted under: its index in the terminal and its (encrypted) value.
 */
public class KeyParams implements Parcelable {

    private int keyIndex;
    private byte[] keyData;

    public KeyParams() {
    }

    public KeyParams(int keyIndex, byte[] keyData) {
        this.keyIndex = keyIndex;
        this.keyData = keyData;
    }

    protected KeyParams(Parcel in) {
        readFromParcel(in);
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public byte[] getKeyData() {
        return keyData;
    }

    /**
     * Little-endian, like the other pinpad structures: the index, the data's length, the data.
     */
    public byte[] getBytes() {
        // A null keyData is encoded as length 0, so null and empty arrays give the same bytes.
        byte[] data = keyData == null ? new byte[0] : keyData;
        byte[] out = new byte[8 + data.length];
        // Each int takes 4 bytes from ByteUtils.getBytes. For example, keyIndex 3 with 16 bytes of
        // key data gives 24 bytes: index at 0–3, length 16 at 4–7, data at 8–23.
        System.arraycopy(ByteUtils.getBytes(keyIndex), 0, out, 0, 4);
        System.arraycopy(ByteUtils.getBytes(data.length), 0, out, 4, 4);
        System.arraycopy(data, 0, out, 8, data.length);
        return out;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public void readFromParcel(Parcel in) {
        keyIndex = in.readInt();
        keyData = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(keyIndex);
        // Unlike getBytes, the parcel keeps a null keyData as null rather than turning it into an
        // empty array.
        dest.writeByteArray(keyData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KeyParams> CREATOR = new Creator<KeyParams>() {
        @Override
        public KeyParams createFromParcel(Parcel source) {
            return new KeyParams(source);
        }

        @Override
        public KeyParams[] newArray(int size) {
            return new KeyParams[size];
        }
    };
}
