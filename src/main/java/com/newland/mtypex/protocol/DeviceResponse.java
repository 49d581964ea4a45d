package com.newland.mtypex.protocol;

/**
 * Root of every reply. The packer fills the reply's fields from the frame body; the device's
 * two-character result code ("00" = success) stays here. A reply the device refused (or that
 * never arrived) is marked with {@link #fail(int, String)}; a module's checkResponse throws it.
 */
public class DeviceResponse {

    /**
     * Starts as "00", so a reply whose body never sets the code reads as success.
     */
    private String replyCode = "00";
    private int errorCode;
    private String errorMessage;

    public String getReplyCode() {
        return replyCode;
    }

    public void setReplyCode(String replyCode) {
        this.replyCode = replyCode;
    }

    /** The result code as a number (hexadecimal digits), -1 when it is not one. */
    public int getReplyCodeValue() {
        try {
            return Integer.parseInt(replyCode, 16);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public void fail(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Keyed on the message alone: a fail call with a null message does not count as failed.
     */
    public boolean isFailed() {
        return errorMessage != null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
