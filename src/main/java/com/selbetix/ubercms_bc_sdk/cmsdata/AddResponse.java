/*
 * Read-only status and message reply whose data is a plain String, not a nested model.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class AddResponse implements Serializable {

    private boolean status;
    private String message;
    private String data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
