package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model for a bank-verification reply: a Response list whose entries each pair a ResponseCode
 * with a DMTYBBankVerifyInfo message.
 */
public class DMTYBBankVerifyResp implements Serializable {
    @SerializedName("Response")
    public List<ResponseInfo> Response;

    public class ResponseInfo implements Serializable{
        @SerializedName("ResponseMessage")
        public DMTYBBankVerifyInfo dmtBankVerifyRespMsg;

        @SerializedName("ResponseCode")
        public String ResponseCode;
    }

}
