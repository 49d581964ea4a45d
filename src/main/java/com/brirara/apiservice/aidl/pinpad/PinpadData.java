/*
 * Holds the values a PIN pad operation exchanges: a mode byte, a status byte, and byte arrays for
 * the PIN key, PIN block, KSN, MAC and IV. The class carries them between processes as a
 * Parcelable. Fields are public and also have getters and setters, and all of them store or return
 * the array references themselves. writeToParcel and the Parcel constructor must agree on field
 * order: mode first, the five arrays, then status.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 密码键盘数据
 */
public class PinpadData implements Parcelable {

    /**
     * 字节大小：4
     */
    public static final int SIZE_4 = 4;

    /**
     * 字节大小：20
     */
    public static final int SIZE_20 = 20;

    /**
     * 字节大小：128
     */
    public static final int SIZE_128 = 128;

    /**
     * 字节大小：256
     */
    public static final int SIZE_256 = 256;

    /**
     * 字节大小：508
     */
    public static final int SIZE_508 = 508;

    /**
     * 字节大小：1024
     */
    public static final int SIZE_1024 = 1024;

    /**
     * 字节大小：2048
     */
    public static final int SIZE_2048 = 2048;
    
    /**
     * 字节大小：5
     */
    public static final int SIZE_5 = 5;

    /**
     * 状态
     */
    public byte status;

    /**
     * KMODE
     */
    public byte mode;

    /**
     * PinKey
     */
    public byte[] pinKey;

    /**
     * PinBlock
     */
    public byte[] pinBlock;

    /**
     * KSN
     */
    public byte[] ksn;

    /**
     * MAC
     */
    public byte[] mac;

    /**
     * IV
     */
    public byte[] iv;

    /**
     * 获取PinKey
     *
     * @return PinKey
     */
    public byte[] getPinKey() {
        // Returns the stored array, not a copy, so changes made by the caller are visible in this
        // object.
        return pinKey;
    }

    /**
     * 获取KMode
     *
     * @return KMODE
     */
    public byte getMode() {
        return mode;
    }

    /**
     * 获取PinBlock
     *
     * @return PinBlock
     */
    public byte[] getPinBlock() {
        return pinBlock;
    }

    /**
     * 获取KSN
     *
     * @return KSN
     */
    public byte[] getKsn() {
        return ksn;
    }

    /**
     * 获取IV
     *
     * @return IV
     */
    public byte[] getIv() {
        return iv;
    }

    /**
     * 获取MAC
     *
     * @return MAC
     */
    public byte[] getMac() {
        return mac;
    }

    /**
     * 获取状态
     *
     * @return 状态
     */
    public byte getStatus() {
        return status;
    }

    /**
     * 设置模式
     *
     * @param mode KEY模式
     */
    public void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * 设置状态
     *
     * @param status 状态
     */
    public void setStatus(byte status) {
        this.status = status;
    }

    /**
     * 设置PinKey
     *
     * @param pinKey PinKey
     */
    public void setPinKey(byte[] pinKey) {
        this.pinKey = pinKey;
    }

    /**
     * 设置PinBlock
     *
     * @param pinBlock PinBlock
     */
    public void setPinBlock(byte[] pinBlock) {
        this.pinBlock = pinBlock;
    }

    /**
     * 设置KSN
     *
     * @param ksn KSN
     */
    public void setKsn(byte[] ksn) {
        this.ksn = ksn;
    }

    /**
     * 设置IV
     *
     * @param iv IV
     */
    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    /**
     * 设置MAC
     *
     * @param mac MAC
     */
    public void setMac(byte[] mac) {
        this.mac = mac;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Status is written last even though it is declared first. The Parcel constructor follows
        // this order, not the declaration order.
        dest.writeByte(this.mode);
        // Each array may be null. It is read back as null by createByteArray.
        dest.writeByteArray(this.pinKey);
        dest.writeByteArray(this.pinBlock);
        dest.writeByteArray(this.ksn);
        dest.writeByteArray(this.mac);
        dest.writeByteArray(this.iv);
        dest.writeByte(this.status);
    }

    /**
     * 构造函数
     */
    public PinpadData() {
    }

    public static final Creator<PinpadData> CREATOR = new Creator<PinpadData>() {
        @Override
        public PinpadData createFromParcel(Parcel source) {
            return new PinpadData(source);
        }

        @Override
        public PinpadData[] newArray(int size) {
            return new PinpadData[size];
        }
    };

    /**
     * 构造函数
     *
     * @param in Parcel
     */
    public PinpadData(Parcel in) {
        // Must mirror writeToParcel exactly: mode, pinKey, pinBlock, ksn, mac, iv, status. Any
        // mismatch shifts every later field.
        this.mode = in.readByte();
        this.pinKey = in.createByteArray();
        this.pinBlock = in.createByteArray();
        this.ksn = in.createByteArray();
        this.mac = in.createByteArray();
        this.iv = in.createByteArray();
        // Status is read last, after all five arrays, matching the final writeByte.
        this.status = in.readByte();
    }
}
