/*
 * Wraps one byte array of IC card data, stored as given and returned as stored.
 */
package com.mf.mpos.lefu;

/**
 * 联机数据处理结果的类
 *
 */

public class OnlineDataProcessResult {
    private byte[] data;

    public byte[] getICCardData() {
        return this.data;
    }

    public void setICCardData(byte[] data) {
        this.data = data;
    }
}
