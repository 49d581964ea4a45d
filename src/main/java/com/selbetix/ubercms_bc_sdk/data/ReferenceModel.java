/*
 * Write-only lookup by referenceId with BC login and position.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class ReferenceModel implements Serializable {

    private String referenceId;
    /**
     * Primitive doubles: unlike in QrRequestModel, a missing position here reads as 0.0, not null.
     */
    private double bcLatitude;
    private double bcLongitude;
    private String bcLoginId;

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setBcLatitude(double bcLatitude) {
        this.bcLatitude = bcLatitude;
    }

    public void setBcLongitude(double bcLongitude) {
        this.bcLongitude = bcLongitude;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }
}
