package com.obvoria.dmtsor.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Token reply: Response[0].ResponseMessage holds the token when ResponseCode is the success code.
 */
public class DMTYBSORTokenResp implements Serializable {
    /**
     * Check for null and at least one element before Response.get(0), because an empty JSON array
     * gives an empty list.
     */
    @SerializedName("Response")
    public List<TokenInfo> Response;

    public class TokenInfo implements Serializable {
        @SerializedName("ResponseCode")
        public String ResponseCode;
        @SerializedName("ResponseMessage")
        public String ResponseMessage;
    }
}
