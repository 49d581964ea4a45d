package com.pax.mposapi;

/**
 * The contactless kernel answered with a non-zero code.
 */
public class ClssException extends Exception {

    private final int errCode;

    public ClssException(int errCode) {
        // The message holds only the number, so callers branch on getErrCode.
        super("ClssException, code " + errCode);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
