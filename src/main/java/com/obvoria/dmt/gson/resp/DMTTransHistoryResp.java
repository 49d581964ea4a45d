/*
 * Models a transaction history reply nested two deep: the outer Response array holds ResponseData
 * items, each with its own Response array of ResponseInfo, whose ResponseMessage is the list of
 * records.
 */
package com.obvoria.dmt.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DMTTransHistoryResp implements Serializable {
    @SerializedName("Response")
    public List<ResponseData> ResponseData; // its array of Response

    public class ResponseInfo implements Serializable {
        @SerializedName("ResponseCode")
        public String ResponseCode;
        @SerializedName("ResponseMessage")
        public List<DMTTransHistoryInfo> listDMTTransHistoryInfo;
    }

    public class ResponseData implements Serializable
    {
        @SerializedName("Response")
        public List<ResponseInfo> Response;
    }
}
