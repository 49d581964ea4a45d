/*
 * Write-only request holding an agreement number and a payment type, both as text.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class CheckAvailabilityReqModel implements Serializable {

    private String agreementNumber;
    private String paymentType;

    public void setAgreementNumber(String agreementNumber) {
        this.agreementNumber = agreementNumber;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
}
