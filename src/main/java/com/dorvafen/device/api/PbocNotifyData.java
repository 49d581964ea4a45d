/*
 * Carries one notification: a type code, meant to be one of the TYPE_ constants, plus raw result
 * bytes.
 */
package com.dorvafen.device.api;

import java.util.Arrays;

/**
 *  银行卡模块通知给应用层信息
 */
public class PbocNotifyData {

    public final static int TYPE_START  = 0x03;
    public final static int TYPE_ONLINE = 0x04;
    public final static int TYPE_STOP   = 0x05;
    public final static int TYPE_ERROR  = 0x09;

    /**
     * A new instance holds 0, which matches none of the TYPE_ constants, until setType is called.
     */
    private int type;//上述类型

    private byte[] result;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setResult(byte[] result) {
        this.result = result;
    }

    public byte[] getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "NotifyPBOCData [type=" + type + ", result=" + Arrays.toString(result)
                + "]";
    }

}
