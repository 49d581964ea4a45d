/*
 * Gson maps each element of the Response array to a ResponseInfo, whose ResponseMessage object
 * becomes a YBTransStatusInfo holding the status rows.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YBTransStatusResp implements Serializable {

    @SerializedName("Response")
    public List<ResponseInfo> Response;

    public class ResponseInfo implements Serializable{

        @SerializedName("ResponseCode")
        public String ResponseCode;

        @SerializedName("ResponseMessage")
        public YBTransStatusInfo ybTransStatusInfo;

    }
}
