/*
 * Response wrapper with a status flag, a message and one SamastaTokenDemand payload, exposed
 * through getters only. getData returns null when no payload was filled.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class SamastaTokenResponse implements Serializable {

    private boolean status;
    private String message;
    private SamastaTokenDemand data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public SamastaTokenDemand getData() {
        return data;
    }
}
