package com.raltevan.sdk.exception;

/**
 * A call to the payment host failed; the message is an ErrorCodeEnum name or the host's text.
 * Unchecked: the request builders throw it without declaring it.
 */
public class ServiceCallException extends RuntimeException {

    /**
     * initiateTransaction posts the message as TRANSACTION_FAILED, and the details lookup posts it
     * as TRANSACTION_DETAILS_FAILED.
     */
    public ServiceCallException(String message) {
        super(message);
    }
}
