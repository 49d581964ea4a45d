package com.pax.mposapi;

/**
 * The EMV module refused a parameter or command; the code is one of the EmvManager.ERROR_* values.
 */
public class ResultException extends Exception {

    private final int errCode;

    /**
     * The parameter error -30 arrives here, not as a TransException.
     */
    public ResultException(int errCode) {
        super("ResultException, code " + errCode);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
