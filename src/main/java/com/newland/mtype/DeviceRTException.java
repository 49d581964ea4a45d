package com.newland.mtype;

/** A device call that failed (code: the device result code, or -1 / -100 for a link or SDK error). */
public class DeviceRTException extends RuntimeException {

    /**
     * Fixed when thrown; -1 and -100 stand for link and SDK errors rather than device results.
     */
    private final int code;

    public DeviceRTException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DeviceRTException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
