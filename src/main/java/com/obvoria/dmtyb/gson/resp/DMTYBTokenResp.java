/*
 * Gson model for a token reply: a Response list whose entries each hold a ResponseMessage string
 * and a ResponseCode string.
 */
package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DMTYBTokenResp implements Serializable {
    @SerializedName("Response")
    public List<TokenInfo> Response;

    public class TokenInfo implements Serializable {
        @SerializedName("ResponseMessage")
        public String ResponseMessage;

        @SerializedName("ResponseCode")
        public String ResponseCode;
    }
}
