/*
 * Request with an amount, depositor details, a position and fpPkId; it has setters only, so Java
 * code can fill it but read the values back only through serialization or reflection.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class AdaniGasPaymentRequestData implements Serializable {

    private String amount;
    private String depositorMobileNumber;
    private String depositorName;
    /**
     * Boxed Double, so an unset coordinate stays null rather than 0.0.
     */
    private Double latitude;
    private Double longitude;
    private String fpPkId;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDepositorMobileNumber(String depositorMobileNumber) {
        this.depositorMobileNumber = depositorMobileNumber;
    }

    public void setDepositorName(String depositorName) {
        this.depositorName = depositorName;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setFpPkId(String fpPkId) {
        this.fpPkId = fpPkId;
    }
}
