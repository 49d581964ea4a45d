/*
 * Holds two byte arrays from a PIN entry, the PIN data and its ciphertext, and moves them between
 * processes as a Parcelable. writeToParcel and the Parcel constructor write and read the arrays in
 * the same order. getBytes builds a fixed 16-byte summary with two little-endian ints per array.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 输密码结果
 */
public class PinBlock implements Parcelable {
    /**
     * PIN数据
     */
    private byte[] pinData;
    /**
     * 密文
     */
    private byte[] encryptedData;

    /**
     * 构造函数
     */
    public PinBlock() {
    }

    /**
     * 构造函数
     *
     * @param pinData       PIN数据
     * @param encryptedData 密文
     */
    public PinBlock(byte[] pinData, byte[] encryptedData) {
        this.pinData = pinData;
        this.encryptedData = encryptedData;
    }

    /**
     * Little-endian split of an int: 0x12345678 gives 0x78, 0x56, 0x34, 0x12. Each cast keeps only
     * the low 8 bits, so the sign spread by >> on the top byte has no effect.
     */
    private static byte[] getBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (value & 0xFF);
        bytes[1] = (byte) ((value & 0xFF00) >> 8);
        bytes[2] = (byte) ((value & 0xFF0000) >> 16);
        bytes[3] = (byte) ((value & 0xFF000000) >> 24);
        return bytes;
    }

    /**
     * Sums the lengths first to allocate once, then copies each array in list order. An empty list
     * yields an empty array, and a null element throws.
     */
    private static byte[] concatBytes(List<byte[]> bytesList) {
        int size = 0;
        for (byte[] bs : bytesList) {
            size += bs.length;
        }
        byte[] result = new byte[size];
        int index = 0;
        for (byte[] bs : bytesList) {
            System.arraycopy(bs, 0, result, index, bs.length);
            index += bs.length;
        }
        return result;
    }

    /**
     * 得到PIN数据
     *
     * @return PIN数据
     */
    public byte[] getPinData() {
        return pinData;
    }

    /**
     * 设置PIN数据
     *
     * @param pinData PIN数据
     */
    public void setPinData(final byte[] pinData) {
        this.pinData = pinData;
    }

    public void setEncryptedData(final byte[] encryptedData) {
        this.encryptedData = encryptedData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 按小端序依次写入两个数组的长度和哈希码
     *
     * @return 拼接后的Byte[]
     */
    public byte[] getBytes() {
        // Result is always 16 bytes: length and hash of pinData, then length and hash of
        // encryptedData. A null array contributes zeros.
        List<byte[]> list = new ArrayList<>();
        int dataSize = 0;
        int dataCrc = 0;
        if (pinData != null) {
            dataSize = pinData.length;
            // Arrays do not override hashCode, so this value belongs to this array object, not to
            // its contents.
            dataCrc = pinData.hashCode();
        }
        list.add(getBytes(dataSize));
        list.add(getBytes(dataCrc));

        dataSize = 0;
        dataCrc = 0;
        if (encryptedData != null) {
            dataSize = encryptedData.length;
            dataCrc = encryptedData.hashCode();
        }
        list.add(getBytes(dataSize));
        list.add(getBytes(dataCrc));

        // Example: an 8-byte pinData and a null encryptedData give 08 00 00 00, then the four hash
        // bytes, then eight zero bytes.
        return concatBytes(list);
    }

    /**
     * 密文
     *
     * @return 密文
     */
    public byte[] getEncryptedData() {
        return encryptedData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the Parcel constructor reads pinData first and encryptedData second. A
        // null array is written so that createByteArray reads it back as null.
        dest.writeByteArray(this.pinData);
        dest.writeByteArray(this.encryptedData);
    }

    public static final Creator<PinBlock> CREATOR = new Creator<PinBlock>() {
        @Override
        public PinBlock createFromParcel(Parcel source) {
            return new PinBlock(source);
        }

        @Override
        public PinBlock[] newArray(int size) {
            return new PinBlock[size];
        }
    };

    /**
     * 构造函数
     *
     * @param in Parcel
     */
    public PinBlock(Parcel in) {
        this.pinData = in.createByteArray();
        this.encryptedData = in.createByteArray();
    }
}
