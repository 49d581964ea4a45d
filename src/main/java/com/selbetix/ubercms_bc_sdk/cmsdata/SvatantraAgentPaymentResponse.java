/*
 * Response wrapper with a long statusCode, a message, a status flag and a
 * SvatantraAgentDropReqModel as data. statusCode and status are separate fields, and nothing here
 * keeps them consistent.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class SvatantraAgentPaymentResponse implements Serializable {

    private long statusCode;
    private String message;
    private boolean status;
    private SvatantraAgentDropReqModel data;

    public long getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    public SvatantraAgentDropReqModel getData() {
        return data;
    }
}
