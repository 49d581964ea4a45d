/*
 * Gson maps a Response array whose entries hold a ResponseCode and a ResponseMessage object. That
 * object becomes YBResponseMsg, whose DATA carries YBLoginData.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YBLoginResp implements Serializable{

    /*"Response": [
        {
            "ResponseCode": "S",
            "ResponseMessage": {...}
        }
    ]*/

    @SerializedName("Response")
    public List<ResponseInfo> Response;

    public class ResponseInfo implements Serializable{

        @SerializedName("ResponseCode")
        public String ResponseCode;

        @SerializedName("ResponseMessage")
        public YBResponseMsg ybResponseMsg;

    }
}
