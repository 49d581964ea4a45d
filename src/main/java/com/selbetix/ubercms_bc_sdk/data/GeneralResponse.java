/*
 * Read-only response with only status, message and statusCode, and no data field, unlike the other
 * envelopes.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class GeneralResponse implements Serializable {

    private boolean status;
    private String message;
    private long statusCode;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public long getStatusCode() {
        return statusCode;
    }
}
