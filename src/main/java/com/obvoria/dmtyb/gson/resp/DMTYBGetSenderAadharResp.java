/*
 * Gson model for a sender-Aadhar reply, holding a code string and a DMTYBGetSenderAadharData
 * message behind getters and setters.
 */
package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMTYBGetSenderAadharResp implements Serializable {

    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("ResponseMessage")
    @Expose
    private DMTYBGetSenderAadharData responseMessage;

    public String getResponseCode() {
        return responseCode;
    }

    public DMTYBGetSenderAadharData getResponseMessage() {
        return responseMessage;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(DMTYBGetSenderAadharData responseMessage) {
        this.responseMessage = responseMessage;
    }

}
