/*
 * Payment request body shared by the collection flows. It carries the amount, agency, BC login and
 * location, receipt data, group code, OTP and transaction id. Some fields have only setters and
 * others only getters, so the object is partly built by callers and partly read after
 * deserialization.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class PaymentReqModel implements Serializable {

    /**
     * A boxed Double, so getAmount can return null when no amount was set.
     */
    private Double amount;
    private String agencyCode;
    /**
     * The super-merchant id, agency name, login, location, dates, receipt number and OTP are
     * write-only here.
     */
    private int corporateSuperMerchantId;
    private String mobileNumber;
    private String agencyName;
    private String bcLoginId;
    private Double bcLatitude;
    private Double bcLongitude;
    private String date;
    private String receiptNumber;
    private String receiptDate;
    private String groupCode;
    private String otp;
    /**
     * dropAmount has a getter but no setter, so it is 0.0 unless deserialization fills it.
     */
    private double dropAmount;
    /**
     * The transaction id can be set but not read back through this class.
     */
    private String eldevexTransactionId;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getAgencyCode() {
        return agencyCode;
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }

    public void setCorporateSuperMerchantId(int corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    public void setBcLatitude(Double bcLatitude) {
        this.bcLatitude = bcLatitude;
    }

    public void setBcLongitude(Double bcLongitude) {
        this.bcLongitude = bcLongitude;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public double getDropAmount() {
        return dropAmount;
    }

    public void setEldevexTransactionId(String eldevexTransactionId) {
        this.eldevexTransactionId = eldevexTransactionId;
    }
}
