/*
 * Envelope of the validate call: a status flag, a message and a validate payload. The payload
 * stays null when the reply has no data key.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

public class ValidateResponse implements Serializable {

    private boolean status;
    private UberCmsValidateResponseModel data;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public UberCmsValidateResponseModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
