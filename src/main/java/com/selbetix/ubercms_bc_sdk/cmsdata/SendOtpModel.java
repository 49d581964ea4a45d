/*
 * Request for sending an OTP: merchant id, amount, mobile number, BC id, agency code, loan id,
 * customer flag and date. Only mobileNumber and agencyCode can be read back; the other fields are
 * write-only.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class SendOtpModel implements Serializable {

    /**
     * A boxed Integer here, unlike the int used in the other request models, so an unset value
     * stays null rather than 0.
     */
    private Integer corporateSuperMerchantId;
    /**
     * A primitive double, so it reads 0.0 when unset.
     */
    private double amount;
    private String mobileNumber;
    private String bcId;
    private String agencyCode;
    private String loanId;
    /**
     * Reads false when never set.
     */
    private boolean customerFlag;
    private String date;

    public void setCorporateSuperMerchantId(Integer corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setBcId(String bcId) {
        this.bcId = bcId;
    }

    public String getAgencyCode() {
        return agencyCode;
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public void setCustomerFlag(boolean customerFlag) {
        this.customerFlag = customerFlag;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
