/*
 * Request holding mobile number, BC login, dropAmount, txnRefNum, otp, eldevexTxnId and corporate
 * id; only mobileNumber and dropAmount can be read back through getters.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class ScanQrInitiatePaymentModel implements Serializable {

    private String mobileNumber;
    private String bcLoginId;
    private double dropAmount;
    /**
     * Public, unlike the other fields, so callers can write it directly as well as through
     * setTxnRefNum, and both store the same reference.
     */
    public String txnRefNum;
    private String otp;
    private String eldevexTxnId;
    /**
     * Primitive int, so it is 0 when never set.
     */
    private int corporateSuperMerchantId;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    public double getDropAmount() {
        return dropAmount;
    }

    public void setDropAmount(double dropAmount) {
        this.dropAmount = dropAmount;
    }

    public void setTxnRefNum(String txnRefNum) {
        this.txnRefNum = txnRefNum;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setEldevexTxnId(String eldevexTxnId) {
        this.eldevexTxnId = eldevexTxnId;
    }

    public void setCorporateSuperMerchantId(int corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }
}
