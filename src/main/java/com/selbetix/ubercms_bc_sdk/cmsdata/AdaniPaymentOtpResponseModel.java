/*
 * Read-only payload of the Adani OTP reply, holding the transaction id, depositor mobile and
 * amount.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class AdaniPaymentOtpResponseModel implements Serializable {

    private String eldevexTransactionId;
    private String depositorMobileNumber;
    /**
     * A boxed Double, so a missing amount stays null, and unboxing it would throw.
     */
    private Double amount;

    public String getEldevexTransactionId() {
        return eldevexTransactionId;
    }

    public String getDepositorMobileNumber() {
        return depositorMobileNumber;
    }

    public Double getAmount() {
        return amount;
    }
}
