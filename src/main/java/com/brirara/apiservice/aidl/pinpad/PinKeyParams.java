/*
 * Describes the key used for PIN encryption: a key type byte, a key index, a mode byte and
 * optional random bytes. The class carries them across processes as a Parcelable. writeToParcel
 * and the Parcel constructor must read and write the fields in the same order: keyType, keyIndex,
 * mode, random.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * PinKey参数
 */
public class PinKeyParams implements Parcelable {

    public static final byte MODE_NONE = 0x00;

    /**
     * MODE_OFF has the same value as MODE_NONE, so the two cannot be told apart once stored in
     * mode.
     */
    public static final byte MODE_OFF = 0x00;
    public static final byte MODE_ON = 0x01;

    /**
     * PinKey类型
     */
    private byte keyType;

    /**
     * PinKey序号
     */
    private int keyIndex;

    /**
     * 加密模式，参见{@link #MODE_NONE}、{@link #MODE_OFF}和{@link #MODE_ON}
     */
    private byte mode;

    /**
     * 随机数
     */
    private byte[] random;

    /**
     * 构造函数
     */
    public PinKeyParams(byte keyType, int keyIndex, byte mode, byte[] random) {
        this.keyType = keyType;
        this.keyIndex = keyIndex;
        this.mode = mode;
        this.random = random;
    }

    /**
     * 构造函数
     *
     * @param in Parcel
     */
    public PinKeyParams(Parcel in) {
        // Reads in exactly the order writeToParcel writes. Swapping any two lines would misread
        // every later field.
        this.keyType = in.readByte();
        this.keyIndex = in.readInt();
        this.mode = in.readByte();
        // A null random array written by the sender comes back as null, not as an empty array.
        this.random = in.createByteArray();
    }

    /**
     * 密钥类型
     *
     * @return 密钥类型
     */
    public byte getKeyType() {
        return keyType;
    }

    /**
     * 密钥序号
     *
     * @return 密钥序号
     */

    public int getKeyIndex() {
        return keyIndex;
    }

    /**
     * 密钥模式
     *
     * @return 密钥模式
     */
    public byte getMode() {
        return mode;
    }

    /**
     * 设置密钥类型
     *
     * @param keyType    密钥类型
     */
    public void setKeyType(byte keyType) {
        this.keyType = keyType;
    }

    /**
     * 设置密钥模式
     *
     * @param mode    密钥模式
     */
    public void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * 设置随机数
     *
     * @param random the random
     */
    public void setRandom(byte[] random) {
        this.random = random;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取随机数
     *
     * @return 随机数
     */
    public byte[] getRandom() {
        // Returns the stored array itself, so changes made by the caller affect this object.
        return random;
    }

    /**
     * 设置密钥序号
     *
     * @param keyIndex 密钥序号
     */
    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Byte, int, byte, then array. Keep it in step with the Parcel constructor.
        dest.writeByte(this.keyType);
        dest.writeInt(this.keyIndex);
        dest.writeByte(this.mode);
        dest.writeByteArray(this.random);
    }

    public static final Creator<PinKeyParams> CREATOR = new Creator<PinKeyParams>() {
        @Override
        public PinKeyParams createFromParcel(Parcel source) {
            return new PinKeyParams(source);
        }

        @Override
        public PinKeyParams[] newArray(int size) {
            return new PinKeyParams[size];
        }
    };
}
