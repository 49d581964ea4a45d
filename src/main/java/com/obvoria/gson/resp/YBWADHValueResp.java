/*
 * Gson turns each Response element into a ResponseInfo and reads its ResponseMessage object into
 * YBWADHValueData. The list stays null if the Response key is missing.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YBWADHValueResp implements Serializable{

    @SerializedName("Response")
    public List<ResponseInfo> Response;


    public class ResponseInfo implements Serializable{

        @SerializedName("ResponseCode")
        public String ResponseCode;

        @SerializedName("ResponseMessage")
        public YBWADHValueData ybResponseMsg;

    }
}
