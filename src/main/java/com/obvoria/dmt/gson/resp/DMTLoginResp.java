/*
 * Top-level login reply: each entry in the Response array pairs a code with a DMTResponseMsg whose
 * data block is the customer's DMTLoginData.
 */
package com.obvoria.dmt.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DMTLoginResp implements Serializable
{
    @SerializedName("Response")
    public List<ResponseInfo> Response;

    public class ResponseInfo implements Serializable
    {
        @SerializedName("ResponseCode")
        public String ResponseCode;
        @SerializedName("ResponseMessage")
        public DMTResponseMsg dmtResponseMsg;
    }
}
