/*
 * Payment request for one collection. It carries a centre indicator, agency code, amount, customer
 * mobile, BC login and coordinates, date, OTP and transaction id. The demand data can come in four
 * shapes: a single SamastaDemandData, a SamastaTokenDemand, a list of SamastaCenterSubmitData and
 * a list of SamastaDemandData. Only agency code, amount and mobile number can be read back; the
 * other fields are write-only.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SamastaPaymentReqModel implements Serializable {

    /**
     * An int that reads 0 unless set. Nothing restricts it to 0 or 1.
     */
    private int isCenter;
    private String agencyCode;
    /**
     * Boxed, so it is null until setAmount is called.
     */
    private Double amount;
    private String mobileNumber;
    private SamastaDemandData customerLoanData;
    private int corporateSuperMerchantId;
    private String bcLoginId;
    private Double bcLatitude;
    private Double bcLongitude;
    private SamastaTokenDemand samastaTokenDemand;
    private String date;
    /**
     * Each SamastaCenterSubmitData built from a SamastaCenterData copies the item's user amount,
     * not any demand total.
     */
    private List<SamastaCenterSubmitData> samastaCenterDemand;
    private String otp;
    private String eldevexTransactionId;
    /**
     * Declared as ArrayList, so the setter accepts only ArrayList instances and not other List
     * implementations.
     */
    private ArrayList<SamastaDemandData> customerData;

    public void setIsCenter(int isCenter) {
        this.isCenter = isCenter;
    }

    public String getAgencyCode() {
        return agencyCode;
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setCustomerLoanData(SamastaDemandData customerLoanData) {
        this.customerLoanData = customerLoanData;
    }

    public void setCorporateSuperMerchantId(int corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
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

    public void setSamastaTokenDemand(SamastaTokenDemand samastaTokenDemand) {
        this.samastaTokenDemand = samastaTokenDemand;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show up in
     * this request.
     */
    public void setSamastaCenterDemand(List<SamastaCenterSubmitData> samastaCenterDemand) {
        this.samastaCenterDemand = samastaCenterDemand;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setEldevexTransactionId(String eldevexTransactionId) {
        this.eldevexTransactionId = eldevexTransactionId;
    }

    public void setCustomerData(ArrayList<SamastaDemandData> customerData) {
        this.customerData = customerData;
    }
}
