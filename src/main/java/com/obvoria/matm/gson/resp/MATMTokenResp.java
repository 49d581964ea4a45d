/*
 * Gson model for a response whose Response key holds an array; each array element is read into a
 * TokenInfo with its own code and message.
 */
package com.obvoria.matm.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MATMTokenResp implements Serializable {


    @SerializedName("Response")
    public List<TokenInfo> Response;

    public class TokenInfo implements Serializable {
        @SerializedName("ResponseCode")
        public String ResponseCode;
        @SerializedName("ResponseMessage")
        public String ResponseMessage;
    }
}
