package com.obvoria.matmyb.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvoria.matmfingpay.resp.MATMICICITokenInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The Yes Bank mATM token reply; its entries have the same code/message shape as the ICICI ones.
 */
public class MATMYBTokenResp implements Serializable {

    /**
     * This stays null, not empty, when the reply has no "Response" key.
     */
    @SerializedName("Response")
    @Expose
    private List<MATMICICITokenInfo> response = null;

    public List<MATMICICITokenInfo> getResponse() {
        return response;
    }
}
