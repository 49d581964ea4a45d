/*
 * Read-only envelope whose payload is a CmsResponseModel; statusCode here is a long, while the
 * payload keeps its own statusCode as a String.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class CmsResponse implements Serializable {

    private String message;
    private boolean status;
    private CmsResponseModel data;
    private long statusCode;

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    public CmsResponseModel getData() {
        return data;
    }

    public long getStatusCode() {
        return statusCode;
    }
}
