/*
 * Gson model for a transaction-history reply: a ResponseCode string plus a list of
 * MATMICICITransHistoryInfo entries under "ResponseMessage".
 */
package com.obvoria.matmfingpay.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MATMICICITransHistoryResp {

    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    /**
     * Despite its key, this holds the list of entries, not a text message; it stays null if the
     * key is absent.
     */
    @SerializedName("ResponseMessage")
    @Expose
    private List<MATMICICITransHistoryInfo> responseMessage = null;

    public String getResponseCode() {
        return responseCode;
    }

    public List<MATMICICITransHistoryInfo> getResponseMessage() {
        return responseMessage;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(List<MATMICICITransHistoryInfo> responseMessage) {
        this.responseMessage = responseMessage;
    }
}
