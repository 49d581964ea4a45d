/*
 * Gson model whose "Response" array maps to MATMICICITokenInfo entries; getResponse returns null
 * when the reply lacks that key.
 */
package com.obvoria.matmfingpay.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MATMICICITransStatusResp implements Serializable {

    @SerializedName("Response")
    @Expose
    private List<MATMICICITokenInfo> response = null;

    public List<MATMICICITokenInfo> getResponse() {
        return response;
    }
}
