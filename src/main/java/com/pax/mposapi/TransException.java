package com.pax.mposapi;

/**
 * The EMV kernel stopped the transaction; the code is one of the EmvManager.ERROR_* transaction errors.
 */
public class TransException extends Exception {

    private final int errCode;

    public TransException(int errCode) {
        super("TransException, code " + errCode);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }

    /**
     * EMV kernel transaction errors are the codes from EmvManager.ERROR_ICC_RESET (-1) down to
     * EmvManager.ERROR_GPO_RESPONSE_6986 (-40), except the parameter error (-30), which is a
     * ResultException.
     */
    public static boolean isTransError(int code) {
        // Both bounds are inclusive: -1 and -40 count, while 0, -41 and -30 do not. This relies on
        // ERROR_ICC_RESET staying above ERROR_GPO_RESPONSE_6986.
        return code <= EmvManager.ERROR_ICC_RESET && code >= EmvManager.ERROR_GPO_RESPONSE_6986
                && code != EmvManager.ERROR_PARAM;
    }
}
