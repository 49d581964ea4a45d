/*
 * Parses a history reply nested two levels deep: the outer Response array holds objects that
 * themselves carry a Response array of entries, each with a ResponseCode and a ResponseMessage
 * list of BBPSTransHistoryInfo rows.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BBPSTransHistoryResp implements Serializable {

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
        public List<BBPSTransHistoryInfo> listBBPSTransHistoryInfo;
    }
}
