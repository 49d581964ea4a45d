/*
 * Write-only request for a BC cash deposit: ten fields with setters only, so the object is built
 * by calls and read back only through serialization or reflection.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class BcCashDepositionRequestData implements Serializable {

    /**
     * A boxed Integer, so an unset merchant id stays null rather than 0.
     */
    private Integer merchantId;
    private String transactionDate;
    /**
     * A primitive double, so an unset amount is 0.0 and cannot be told apart from a real zero.
     */
    private double amount;
    private String depositSlipNumber;
    private String stopId;
    private String customerCode;
    private String hierarchyCode;
    /**
     * Denomination details travel as one String, so any per-note breakdown must already be encoded
     * in it by the caller.
     */
    private String denominationDetails;
    private String depositorMobileNumber;
    private String retailerCode;

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDepositSlipNumber(String depositSlipNumber) {
        this.depositSlipNumber = depositSlipNumber;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setHierarchyCode(String hierarchyCode) {
        this.hierarchyCode = hierarchyCode;
    }

    public void setDenominationDetails(String denominationDetails) {
        this.denominationDetails = denominationDetails;
    }

    public void setDepositorMobileNumber(String depositorMobileNumber) {
        this.depositorMobileNumber = depositorMobileNumber;
    }

    public void setRetailerCode(String retailerCode) {
        this.retailerCode = retailerCode;
    }
}
