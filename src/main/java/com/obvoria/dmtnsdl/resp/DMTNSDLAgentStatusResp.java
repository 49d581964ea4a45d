/*
 * Decodes the registration status reply into a code and a primitive boolean flag, so a reply
 * without IsAgentRegistrationDone reads as false and cannot be told apart from an explicit false.
 */
package com.obvoria.dmtnsdl.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Agent (BC) registration status reply.
 */
public class DMTNSDLAgentStatusResp implements Serializable {

    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("IsAgentRegistrationDone")
    @Expose
    private boolean isAgentRegistrationDone;

    public String getResponseCode() {
        return responseCode;
    }

    public boolean getIsAgentRegistrationDone() {
        return isAgentRegistrationDone;
    }
}
