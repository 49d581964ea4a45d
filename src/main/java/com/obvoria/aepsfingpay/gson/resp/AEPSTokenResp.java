/*
 * Gson maps the "Response" array into TokenInfo entries, each holding a response code and a
 * message, both kept as text.
 */
package com.obvoria.aepsfingpay.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AEPSTokenResp implements Serializable {
    @SerializedName("Response")
    public List<TokenInfo> Response;

    public class TokenInfo implements Serializable {
        @SerializedName("ResponseCode")
        public String ResponseCode;
        @SerializedName("ResponseMessage")
        public String ResponseMessage;

    }
}
