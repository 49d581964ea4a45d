/*
 * Reply envelope shaped like the agent response, but its data is a cash-drop-with-denominations
 * request. With no setters, only reflective parsing fills its fields.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class TataCapitalResponse implements Serializable {

    private boolean status;
    private CustDropWithDenominationsReq data;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public CustDropWithDenominationsReq getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
