/*
 * Gson model for a Wadh reply, holding a response code and a DMTYBGetWadhForEKYData payload behind
 * getters and setters.
 */
package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMTYBGetWadhForEKYCResp implements Serializable {

    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("ResponseMessage")
    @Expose
    private DMTYBGetWadhForEKYData responseMessage;

    public String getResponseCode() {
        return responseCode;
    }

    public DMTYBGetWadhForEKYData getResponseMessage() {
        return responseMessage;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(DMTYBGetWadhForEKYData responseMessage) {
        this.responseMessage = responseMessage;
    }

}
