/*
 * Read-only envelope whose data is a CollectCashResponseModel; unfilled, data is null, status
 * false and statusCode 0.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class CollectCashResponse implements Serializable {

    private long statusCode;
    private boolean status;
    private CollectCashResponseModel data;
    private String message;

    public long getStatusCode() {
        return statusCode;
    }

    public boolean isStatus() {
        return status;
    }

    public CollectCashResponseModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
