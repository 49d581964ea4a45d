/*
 * Generic reply shape for calls whose ResponseMessage is only a status id and a message; each
 * Response entry pairs a code with a DMTCommonRespMsg.
 */
package com.obvoria.dmt.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DMTCommonResp implements Serializable {

    @SerializedName("Response")
    public List<ResponseInfo> Response;

    public class ResponseInfo implements Serializable
    {
        @SerializedName("ResponseCode")
        public String ResponseCode;

        @SerializedName("ResponseMessage")
        public DMTCommonRespMsg dmtResponseMsg;
    }
}
