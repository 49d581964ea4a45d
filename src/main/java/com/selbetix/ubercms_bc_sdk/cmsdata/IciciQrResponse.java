package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

/**
 * ICICI QR reply whose data uses the same IciciQrPostModel type as the request; getters only.
 */
public class IciciQrResponse implements Serializable {

    private long statusCode;
    private boolean status;
    private IciciQrPostModel data;
    private String message;

    public long getStatusCode() {
        return statusCode;
    }

    public boolean isStatus() {
        return status;
    }

    public IciciQrPostModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
