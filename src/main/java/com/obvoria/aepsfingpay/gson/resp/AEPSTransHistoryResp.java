/*
 * Gson maps the "Response" array into ResponseInfo entries, each holding a response code and a
 * list of AEPSTransHistoryInfo records.
 */
package com.obvoria.aepsfingpay.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AEPSTransHistoryResp implements Serializable {
    /**
     * Named ResponseData in Java, while the JSON key stays "Response".
     */
    @SerializedName("Response")
    public List<ResponseInfo> ResponseData;

    public class ResponseInfo implements Serializable {
        @SerializedName("ResponseCode")
        public String ResponseCode;

        @SerializedName("ResponseMessage")
        public List<AEPSTransHistoryInfo> listAEPSTransHistoryInfo;


    }

}
