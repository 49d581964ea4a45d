package com.tortebex.easylink.model.picc;

/**
 * Buffer for the contactless card's answer; recvLen says how much of it was filled.
 */
public class PiccApduRecv {

    private byte[] recvData;
    private int recvLen;

    /**
     * Capacity must cover the longest answer; only the first recvLen bytes are valid.
     */
    public PiccApduRecv(int capacity) {
        this.recvData = new byte[capacity];
    }

    public byte[] getRecvData() {
        return recvData;
    }

    public int getRecvLen() {
        return recvLen;
    }

    public void setRecvLen(int recvLen) {
        this.recvLen = recvLen;
    }
}
