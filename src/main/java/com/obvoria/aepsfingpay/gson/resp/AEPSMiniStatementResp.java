/*
 * Gson wraps the "Response" array of a mini statement reply in a list of AEPSMiniRespData records.
 */
package com.obvoria.aepsfingpay.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AEPSMiniStatementResp implements Serializable {

    /**
     * Null until Gson finds the key, so getResponse can return null.
     */
    @SerializedName("Response")
    @Expose
    private List<AEPSMiniRespData> response = null;

    public List<AEPSMiniRespData> getResponse() {
        return response;
    }

    public void setResponse(List<AEPSMiniRespData> response) {
        this.response = response;
    }


}
