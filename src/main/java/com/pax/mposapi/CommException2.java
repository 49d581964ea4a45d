package com.pax.mposapi;

/**
 * The link to the device failed or carried a malformed reply (code -4 for a bad reply, -1 when the link cannot be opened, -2 for a send/receive failure, -3 for a timeout).
 */
public class CommException2 extends Exception {

    private final int errCode;

    /**
     * CommLink raises -1, -3 and -4; other I/O failures reach callers as IOException instead.
     */
    public CommException2(int errCode) {
        super("CommException2, code " + errCode);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
