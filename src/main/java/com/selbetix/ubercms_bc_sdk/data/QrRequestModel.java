/*
 * Write-only request with a scanned QR string, the BC login id and position, and an imei value.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class QrRequestModel implements Serializable {

    /**
     * Boxed, so coordinates left unset stay null, whereas ReferenceModel uses primitive doubles
     * that default to 0.0.
     */
    private Double bcLatitude;
    private Double bcLongitude;
    private String bcLoginId;
    private String scannedQr;
    private String imei;

    public void setBcLatitude(Double bcLatitude) {
        this.bcLatitude = bcLatitude;
    }

    public void setBcLongitude(Double bcLongitude) {
        this.bcLongitude = bcLongitude;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    public void setScannedQr(String scannedQr) {
        this.scannedQr = scannedQr;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
