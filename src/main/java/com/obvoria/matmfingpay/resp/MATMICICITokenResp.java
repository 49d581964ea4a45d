/*
 * Gson model that reads a JSON reply whose "Response" key carries a list of MATMICICITokenInfo
 * entries.
 */
package com.obvoria.matmfingpay.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MATMICICITokenResp implements Serializable {

    /**
     * Left null when the reply has no "Response" key, so check before iterating.
     */
    @SerializedName("Response")
    @Expose
    private List<MATMICICITokenInfo> response = null;

    public List<MATMICICITokenInfo> getResponse() {
        return response;
    }

    public void setResponse(List<MATMICICITokenInfo> response) {
        this.response = response;
    }
}
