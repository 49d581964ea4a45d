/*
 * Holds IC card data in a public field that the getter and setter also reach, and getPwdData
 * always returns null.
 */
package com.mf.mpos.lefu;

/**
 * 开启IC卡类
 *
 */
public class StartPBOCResult {
    public byte[] icCardData = null;

    public byte[] getICCardData() {
        return this.icCardData;
    }

    public byte[] getPwdData() {
        return null;
    }

    public void setICCardData(byte[] icCardData) {
        this.icCardData = icCardData;
    }
}
