// Stand-in for the PAX GL comm helper library (com.pax.gl), which no registry serves: called members only.
package com.pax.gl.commhelper.exception;

public class CommException extends Exception {

    public static final int ERR_CONNECT = 1;
    public static final int ERR_SEND = 2;
    public static final int ERR_RECV = 3;
    public static final int ERR_DISCONNECT = 4;

    private final int exceptionCode;
    private final String errMsg;

    public CommException(int exceptionCode, String errMsg) {
        super(errMsg);
        this.exceptionCode = exceptionCode;
        this.errMsg = errMsg;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
