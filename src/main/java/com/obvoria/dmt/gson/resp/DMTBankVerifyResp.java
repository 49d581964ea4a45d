/*
 * Top-level bank verification reply: each entry in the Response array pairs a code with the
 * verification object parsed into DMTBankVerifyInfo.
 */
package com.obvoria.dmt.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DMTBankVerifyResp implements Serializable
{
    @SerializedName("Response")
    public List<ResponseInfo> Response;

    public class ResponseInfo implements Serializable
    {
        @SerializedName("ResponseCode")
        public String ResponseCode;

        @SerializedName("ResponseMessage")
        public DMTBankVerifyInfo dmtBankVerifyRespMsg;
    }
}
