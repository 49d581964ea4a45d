/*
 * Gson maps a JSON object's "Response" array onto a list of entries, each holding a response code
 * and message as strings.
 */
package com.obvoria.cmsuber.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CMSUberTokenResp implements Serializable
{
    @SerializedName("Response") public List<TokenInfo> Response;

    public class TokenInfo implements Serializable
    {
        @SerializedName("ResponseCode") public String ResponseCode;
        @SerializedName("ResponseMessage") public String ResponseMessage;
    }
}
