package com.tortebex.easylink.model.icc;

/**
 * The contact card's answer: its data and the status words SW1 (swa) and SW2 (swb).
 */
public class ApduResp {

    /**
     * Set apart from data; nothing here checks it against data.length.
     */
    private int len;
    private byte[] data;
    /**
     * SW1 and SW2 together give the status; 90 00 is the ISO 7816 success status.
     */
    private byte swa;
    private byte swb;

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte getSwa() {
        return swa;
    }

    public void setSwa(byte swa) {
        this.swa = swa;
    }

    public byte getSwb() {
        return swb;
    }

    public void setSwb(byte swb) {
        this.swb = swb;
    }
}
