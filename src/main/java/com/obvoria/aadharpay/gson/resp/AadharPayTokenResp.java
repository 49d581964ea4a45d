/*
 * Gson model for a token reply: the "Response" array maps to entries holding a response code and a
 * message, both kept as raw strings.
 */
package com.obvoria.aadharpay.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AadharPayTokenResp implements Serializable {

    @SerializedName(value = "Response")
    public List<TokenInfo> Response;

    public class TokenInfo implements Serializable{

        @SerializedName(value = "ResponseCode")
        public String ResponseCode;
        @SerializedName(value = "ResponseMessage")
        public String ResponseMessage;
    }
}
