/*
 * Payment reply: CmsTataOtpScreen treats isStatus as success, and CmsSuccessScreen shows
 * getMessage and reports isStatus back as TRANS_STATUS.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class PaymentResponse implements Serializable {

    private boolean status;
    private String message;
    private PaymentResponseModel data;
    private long statusCode;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public PaymentResponseModel getData() {
        return data;
    }

    public long getStatusCode() {
        return statusCode;
    }
}
