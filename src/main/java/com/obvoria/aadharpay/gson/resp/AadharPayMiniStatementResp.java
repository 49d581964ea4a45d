/*
 * Gson wrapper for a mini statement reply: the top-level "Response" array becomes a list of
 * AadharPayMiniRespData entries, left null when the key is missing.
 */
package com.obvoria.aadharpay.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AadharPayMiniStatementResp implements Serializable {

    @SerializedName("Response")
    @Expose
    private List<AadharPayMiniRespData> response = null;

    public List<AadharPayMiniRespData> getResponse() {
        return response;
    }

    public void setResponse(List<AadharPayMiniRespData> response) {
        this.response = response;
    }

}
