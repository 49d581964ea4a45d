/*
 * Reply envelope with a status flag, a message and an initiate-payment request model as its data.
 * It has getters only, so a reflective JSON parser fills the fields.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class TataCapitalAgentResponse implements Serializable {

    private boolean status;
    private TataInitiatePaymentRequestModel data;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public TataInitiatePaymentRequestModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
