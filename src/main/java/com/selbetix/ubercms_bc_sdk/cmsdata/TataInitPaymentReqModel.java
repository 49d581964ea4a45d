/*
 * Write-only request to start a payment: mobile number, BC login, transaction id, merchant id and
 * drop amount.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class TataInitPaymentReqModel implements Serializable {

    private String mobileNumber;
    private String bcLoginId;
    private String eldevexTxnId;
    private int corporateSuperMerchantId;
    /**
     * A boxed Double, so it stays null rather than 0.0 unless set. corporateSuperMerchantId is an
     * int and defaults to 0.
     */
    private Double dropAmount;

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    public void setEldevexTxnId(String eldevexTxnId) {
        this.eldevexTxnId = eldevexTxnId;
    }

    public void setCorporateSuperMerchantId(int corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    public void setDropAmount(Double dropAmount) {
        this.dropAmount = dropAmount;
    }
}
