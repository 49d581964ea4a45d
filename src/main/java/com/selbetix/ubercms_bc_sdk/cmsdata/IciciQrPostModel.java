package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

/**
 * Request and response model for an ICICI QR collection. It nests the QR info and adds the BC's
 * location, ids, device IMEI, status, transaction id and mobile number. Some fields are write-only
 * and clientName is read-only, so each side fills only part of it.
 */
public class IciciQrPostModel implements Serializable {

    private IciciQrInfoPostModel qrInfo;
    /**
     * Latitude and longitude are boxed, so an unknown location stays null instead of 0.0.
     */
    private Double bcLatitude;
    private Double bcLongitude;
    /**
     * bcId is boxed and may be null, while corporateId and statusId are ints that default to 0.
     */
    private Integer bcId;
    private String bcLoginId;
    private int corporateId;
    private String imei;
    private int statusId;
    /**
     * The transaction id can be set here and read back, so it can be carried between requests.
     */
    private String eldeVexTransactionId;
    private String mobileNumber;
    /**
     * clientName has no setter, so it is filled only when the model is deserialized.
     */
    private String clientName;

    public IciciQrInfoPostModel getQrInfo() {
        return qrInfo;
    }

    public void setQrInfo(IciciQrInfoPostModel qrInfo) {
        this.qrInfo = qrInfo;
    }

    public Double getBcLatitude() {
        return bcLatitude;
    }

    public void setBcLatitude(Double bcLatitude) {
        this.bcLatitude = bcLatitude;
    }

    public Double getBcLongitude() {
        return bcLongitude;
    }

    public void setBcLongitude(Double bcLongitude) {
        this.bcLongitude = bcLongitude;
    }

    public void setBcId(Integer bcId) {
        this.bcId = bcId;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    public void setCorporateId(int corporateId) {
        this.corporateId = corporateId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getEldeVexTransactionId() {
        return eldeVexTransactionId;
    }

    public void setEldeVexTransactionId(String eldeVexTransactionId) {
        this.eldeVexTransactionId = eldeVexTransactionId;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getClientName() {
        return clientName;
    }
}
