/*
 * Read-only envelope whose data is a HeroEmpDetailModel; unfilled, data is null, status false and
 * statusCode 0.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class HeroResponse implements Serializable {

    private long statusCode;
    private String message;
    private boolean status;
    private HeroEmpDetailModel data;

    public long getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    public HeroEmpDetailModel getData() {
        return data;
    }
}
