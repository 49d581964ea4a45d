/*
 * Here ResponseMessage is a plain string rather than an object or array, so Gson reads it straight
 * into TokenInfo.ResponseMessage. An object in that position would fail the parse.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YBTokenResp implements Serializable {

    @SerializedName("Response")
    public List<TokenInfo> Response;

    public class TokenInfo implements Serializable{

        @SerializedName("ResponseCode")
        public String ResponseCode;

        @SerializedName("ResponseMessage")
        public String ResponseMessage;
    }
}
