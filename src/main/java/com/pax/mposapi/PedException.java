package com.pax.mposapi;

/**
 * The PIN entry device answered with a non-zero code.
 */
public class PedException extends Exception {

    private final int errCode;

    public PedException(int errCode) {
        // The message holds only the number; callers branch on getErrCode.
        super("PedException, code " + errCode);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
