/*
 * Top-level recipient reply: each Response entry pairs a code with a DMTRecipientRespMsg carrying
 * status and the recipient list.
 */
package com.obvoria.dmt.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DMTRecipientResp implements Serializable
{
    @SerializedName("Response")
    public List<ResponseInfo> Response;

    public class ResponseInfo implements Serializable
    {
        @SerializedName("ResponseCode")
        public String ResponseCode;
        @SerializedName("ResponseMessage")
        public DMTRecipientRespMsg dmtResponseMsg;
    }

}
