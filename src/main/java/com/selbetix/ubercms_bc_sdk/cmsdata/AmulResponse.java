/*
 * Amul lookup reply: a status flag, a message and an AmulDetailsModel as data; getters only.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class AmulResponse implements Serializable {

    private boolean status;
    private AmulDetailsModel data;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public AmulDetailsModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
