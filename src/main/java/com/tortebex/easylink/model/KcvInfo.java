package com.tortebex.easylink.model;

/**
 * How the terminal checks a key it is given: the check mode (0 none, 1 KCV of zeros encrypted...)
 * and the expected check value.
 */
public class KcvInfo {

    private byte checkMode;
    /**
     * The constructor replaces this default, so a null argument stays null.
     */
    private byte[] checkBuf = new byte[0];

    public KcvInfo(byte checkMode, byte[] checkBuf) {
        this.checkMode = checkMode;
        this.checkBuf = checkBuf;
    }

    public byte getCheckMode() {
        return checkMode;
    }

    public byte[] getCheckBuf() {
        return checkBuf;
    }
}
