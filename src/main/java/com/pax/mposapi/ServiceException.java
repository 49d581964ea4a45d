package com.pax.mposapi;

/**
 * The device's integrated contactless service could not run the request (busy, not supported, no parameters loaded...).
 */
public class ServiceException extends Exception {

    private final int errCode;

    public ServiceException(int errCode) {
        super("ServiceException, code " + errCode);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }

    /** Service-level codes start at 0x1000; smaller codes come from the contactless kernel. */
    public static final int SERVICE_ERROR_BASE = 0x1000;

    /**
     * Codes 0x1000 (4096) and up count as service errors; 0x0FFF and every negative code do not.
     */
    public static boolean isServiceError(int code) {
        return code >= SERVICE_ERROR_BASE;
    }
}
