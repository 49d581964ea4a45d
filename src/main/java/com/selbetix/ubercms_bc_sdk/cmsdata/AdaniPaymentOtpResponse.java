/*
 * Reply envelope for an Adani payment OTP call: status flag, numeric status code, message and a
 * data model carrying the transaction details; getters only.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class AdaniPaymentOtpResponse implements Serializable {

    private long statusCode;
    private boolean status;
    private AdaniPaymentOtpResponseModel data;
    private String message;

    public long getStatusCode() {
        return statusCode;
    }

    public boolean isStatus() {
        return status;
    }

    public AdaniPaymentOtpResponseModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
