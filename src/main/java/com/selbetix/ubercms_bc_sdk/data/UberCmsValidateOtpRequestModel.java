/*
 * Request body for OTP validation: the OTP, an eldevexTransactionId and a referenceId, each null
 * until its setter runs.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class UberCmsValidateOtpRequestModel implements Serializable {

    private String otp;
    private String eldevexTransactionId;
    private String referenceId;

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setEldevexTransactionId(String eldevexTransactionId) {
        this.eldevexTransactionId = eldevexTransactionId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }
}
