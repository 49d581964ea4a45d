/*
 * Request combining a loan account, BC login and position, corporate id, contact details, a
 * PGSCustData, a GenericQrDenominations and dropAmount. Most fields only have setters; pGSCustData
 * can also be read back, and eldevexTxnId can only be read.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class CustDropWithDenominationsReq implements Serializable {

    private String loanAccountNumber;
    private String bcLoginId;
    private Double bcLatitude;
    private Double bcLongitude;
    private int corporateSuperMerchantId;
    private String mobileNumber;
    /**
     * Held by reference, so changes made to the PGSCustData after setpGSCustData show up in this
     * request too.
     */
    private PGSCustData pGSCustData;
    private String emialId;
    private GenericQrDenominations genericQrDenominations;
    private double dropAmount;
    private String eldevexTxnId;

    public void setLoanAccountNumber(String loanAccountNumber) {
        this.loanAccountNumber = loanAccountNumber;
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

    public void setCorporateSuperMerchantId(int corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public PGSCustData getpGSCustData() {
        return pGSCustData;
    }

    public void setpGSCustData(PGSCustData pGSCustData) {
        this.pGSCustData = pGSCustData;
    }

    public void setEmialId(String emialId) {
        this.emialId = emialId;
    }

    public void setGenericQrDenominations(GenericQrDenominations genericQrDenominations) {
        this.genericQrDenominations = genericQrDenominations;
    }

    public void setDropAmount(double dropAmount) {
        this.dropAmount = dropAmount;
    }

    /**
     * No setter exists, so this returns null unless deserialization or reflection filled the
     * field.
     */
    public String getEldevexTxnId() {
        return eldevexTxnId;
    }
}
