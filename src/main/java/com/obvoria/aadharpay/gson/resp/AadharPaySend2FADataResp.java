/*
 * Gson model for the reply to sending two-factor data: a "Response" array whose entries each carry
 * a response code and a message string.
 */
package com.obvoria.aadharpay.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AadharPaySend2FADataResp implements Serializable {

    @SerializedName(value = "Response")
    public List<TokenInfo> Response;

    public class TokenInfo implements Serializable{

        @SerializedName(value = "ResponseCode")
        public String ResponseCode;
        @SerializedName(value = "ResponseMessage")
        public String ResponseMessage;
    }
}
