package com.raltevan.sdk.exception;

/**
 * The card reader could not be reached or answered wrongly; the message is an ErrorCodeEnum name
 * or the reader's text.
 */
public class DeviceException extends Exception {

    /**
     * Checked, so reader code must handle or declare it. initiateTransaction reports it as
     * DEVICE_CONNECTION_FAILED.
     */
    public DeviceException(String message) {
        super(message);
    }
}
