/*
 * Response carrying a SvatantraPaymentRequestFromDeviceDataModel as data, with a long statusCode
 * and a message. Unlike the other wrappers, it has no boolean status field.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class SvatantraInitiateResnewModel implements Serializable {

    private SvatantraPaymentRequestFromDeviceDataModel data;
    private long statusCode;
    private String message;

    public SvatantraPaymentRequestFromDeviceDataModel getData() {
        return data;
    }

    public long getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
