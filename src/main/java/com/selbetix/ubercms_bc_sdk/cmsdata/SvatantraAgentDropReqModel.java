/*
 * Agent drop request: agent and BC logins, amount, mobile, BC coordinates, token number, merchant
 * id, date and the SvatantraDemandData rows it covers. SvatantraAgentPaymentResponse carries an
 * instance as its data. eldevexTransactionId has a getter but no setter, so code in this class
 * cannot fill it.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;
import java.util.List;

public class SvatantraAgentDropReqModel implements Serializable {

    private String agentLoginId;
    /**
     * A primitive double that reads 0.0 unset. Nothing ties it to the sum of paidAmount over
     * customerLoanDataList.
     */
    private double amount;
    private String mobileNumber;
    /**
     * The coordinates are boxed, so they stay null when no location was set.
     */
    private Double bcLatitude;
    private Double bcLongitude;
    private String bcLoginId;
    private String tokenNumber;
    private int corporateSuperMerchantId;
    /**
     * Stored by reference. The getter returns this same list, so edits made through it change the
     * request.
     */
    private List<SvatantraDemandData> customerLoanDataList;
    private String date;
    private String eldevexTransactionId;

    public void setAgentLoginId(String agentLoginId) {
        this.agentLoginId = agentLoginId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setBcLatitude(Double bcLatitude) {
        this.bcLatitude = bcLatitude;
    }

    public void setBcLongitude(Double bcLongitude) {
        this.bcLongitude = bcLongitude;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    public void setTokenNumber(String tokenNumber) {
        this.tokenNumber = tokenNumber;
    }

    public void setCorporateSuperMerchantId(int corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    public List<SvatantraDemandData> getCustomerLoanDataList() {
        return customerLoanDataList;
    }

    public void setCustomerLoanDataList(List<SvatantraDemandData> customerLoanDataList) {
        this.customerLoanDataList = customerLoanDataList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEldevexTransactionId() {
        return eldevexTransactionId;
    }
}
