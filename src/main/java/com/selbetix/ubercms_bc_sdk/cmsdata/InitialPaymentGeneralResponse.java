package com.selbetix.ubercms_bc_sdk.cmsdata;

import com.selbetix.ubercms_bc_sdk.data.InitiatePaymentRequestModel;

import java.io.Serializable;

/**
 * Payment-initiation reply whose data is an InitiatePaymentRequestModel from the data package,
 * alongside status code, status flag and message.
 */
public class InitialPaymentGeneralResponse implements Serializable {

    private long statusCode;
    private String message;
    private boolean status;
    private InitiatePaymentRequestModel data;

    public long getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    public InitiatePaymentRequestModel getData() {
        return data;
    }
}
