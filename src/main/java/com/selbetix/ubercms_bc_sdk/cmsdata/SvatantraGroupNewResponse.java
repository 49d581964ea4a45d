/*
 * Response wrapper with statusCode, message and status, plus a list of
 * SvatantraDemandFetchResponseModel rows. getData returns the stored list itself, and nothing here
 * replaces a missing list with an empty one.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;
import java.util.List;

public class SvatantraGroupNewResponse implements Serializable {

    private long statusCode;
    private String message;
    private boolean status;
    private List<SvatantraDemandFetchResponseModel> data;

    public long getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    public List<SvatantraDemandFetchResponseModel> getData() {
        return data;
    }
}
