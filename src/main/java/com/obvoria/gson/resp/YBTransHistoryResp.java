/*
 * Parses a doubly nested shape. The outer Response array holds ResponseData objects, each with its
 * own Response array of ResponseInfo, whose ResponseMessage array yields YBTransHistoryInfo
 * records. A single record therefore sits at
 * ResponseData.get(i).Response.get(j).listYBTransHistoryInfo.get(k).
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YBTransHistoryResp implements Serializable {

    @SerializedName("Response")
    public List<ResponseData> ResponseData;

    public class ResponseData implements Serializable{

        @SerializedName("Response")
        public List<ResponseInfo> Response;
    }

    public class ResponseInfo implements Serializable{

        @SerializedName("ResponseCode")
        public String ResponseCode;

        @SerializedName("ResponseMessage")
        public List<YBTransHistoryInfo> listYBTransHistoryInfo;
    }

}
