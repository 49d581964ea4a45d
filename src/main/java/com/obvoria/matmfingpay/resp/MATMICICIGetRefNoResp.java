/*
 * Gson model that reads a JSON reply whose "Response" key carries a list of MATMICICIGetRefNoInfo
 * entries.
 */
package com.obvoria.matmfingpay.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MATMICICIGetRefNoResp implements Serializable {

    /**
     * Stays null, not empty, when the reply lacks a "Response" key, so callers must check before
     * iterating.
     */
    @SerializedName("Response")
    @Expose
    private List<MATMICICIGetRefNoInfo> response = null;

    public List<MATMICICIGetRefNoInfo> getResponse() {
        return response;
    }

    public void setResponse(List<MATMICICIGetRefNoInfo> response) {
        this.response = response;
    }
}
