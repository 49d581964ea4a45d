/*
 * Gson reads a "Response" array whose entries each hold a response code and a message as text, the
 * same shape AEPSTokenResp uses.
 */
package com.obvoria.aepsfingpay.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AEPSSend2FADataResp implements Serializable {
    @SerializedName("Response")
    public List<TokenInfo> Response;

    public class TokenInfo implements Serializable
        {
        @SerializedName("ResponseCode")
        public String ResponseCode;
        @SerializedName("ResponseMessage")
        public String ResponseMessage;

        }
}
