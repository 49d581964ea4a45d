package com.tortebex.easylink.model.icc;

/**
 * A command APDU for the contact card: CLA INS P1 P2, Lc, the data and Le.
 */
public class ApduReq {

    private byte[] cmd;
    private byte[] data;
    private int le;

    public ApduReq(byte[] cmd, byte[] data, int le) {
        this.cmd = cmd;
        // Null data becomes empty, so getLc returns 0 instead of throwing.
        this.data = data == null ? new byte[0] : data;
        this.le = le;
    }

    /** CLA, INS, P1 and P2. */
    public byte[] getCmd() {
        return cmd;
    }

    /**
     * Lc is always the data length; it cannot be set on its own.
     */
    public int getLc() {
        return data.length;
    }

    public byte[] getData() {
        return data;
    }

    public int getLe() {
        return le;
    }
}
