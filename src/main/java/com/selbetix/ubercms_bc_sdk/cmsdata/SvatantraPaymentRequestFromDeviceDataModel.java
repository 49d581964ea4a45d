/*
 * Payment request assembled on the device for a group collection. It carries customer mobile, drop
 * flag, date, BC login and coordinates, drop amount, group code and name, and the chosen
 * SvatantraDemandFetchResponseModel rows. It also holds target user type, merchant id, OTP and
 * transaction id. Mobile, drop amount, group code and transaction id can be read back; the rest
 * are write-only. SvatantraInitiateResnewModel carries an instance as its data.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;
import java.util.List;

public class SvatantraPaymentRequestFromDeviceDataModel implements Serializable {

    private String mobileNumber;
    /**
     * An int that reads 0 when unset. Nothing limits its values.
     */
    private int cutsomerDropFlag;
    private String date;
    /**
     * The coordinates are boxed and stay null unset, while dropAmount is a primitive double and
     * reads 0.0.
     */
    private Double bcLatitude;
    private Double bcLongitude;
    private String bcLoginId;
    private double dropAmount;
    private String groupCode;
    /**
     * The setter stores the caller's list reference without copying it.
     */
    private List<SvatantraDemandFetchResponseModel> requestedCustomersData;
    private String groupName;
    private String targetUserType;
    private int corporateSuperMerchantId;
    /**
     * Kept as a plain String with no format check.
     */
    private String otp;
    /**
     * Readable and writable, unlike most fields in this class.
     */
    private String eldevexTransactionId;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setCutsomerDropFlag(int cutsomerDropFlag) {
        this.cutsomerDropFlag = cutsomerDropFlag;
    }

    public void setDate(String date) {
        this.date = date;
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

    public double getDropAmount() {
        return dropAmount;
    }

    public void setDropAmount(double dropAmount) {
        this.dropAmount = dropAmount;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setRequestedCustomersData(List<SvatantraDemandFetchResponseModel> requestedCustomersData) {
        this.requestedCustomersData = requestedCustomersData;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setTargetUserType(String targetUserType) {
        this.targetUserType = targetUserType;
    }

    public void setCorporateSuperMerchantId(int corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getEldevexTransactionId() {
        return eldevexTransactionId;
    }

    public void setEldevexTransactionId(String eldevexTransactionId) {
        this.eldevexTransactionId = eldevexTransactionId;
    }
}
