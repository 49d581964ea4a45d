package com.obvoria.matmfingpay.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the ICICI mATM "Response" list: the code and the message (the token itself on
 * success). The status-check reply has the same shape.
 */
public class MATMICICITokenInfo implements Serializable {

    /**
     * Callers compare this to Constant.RESPONSE_CODE ignoring case by calling a method on it, so a
     * null code throws there.
     */
    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("ResponseMessage")
    @Expose
    private String responseMessage;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
