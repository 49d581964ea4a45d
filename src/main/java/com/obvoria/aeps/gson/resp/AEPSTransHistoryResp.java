package com.obvoria.aeps.gson.resp;

import com.google.gson.annotations.SerializedName;
import com.obvoria.aepsfingpay.gson.resp.AEPSTransHistoryInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The Yes Bank AEPS history reply wraps one level more than the ICICI one:
 * Response[] -> Response[] -> ResponseCode / ResponseMessage (the rows).
 */
public class AEPSTransHistoryResp implements Serializable {

    /**
     * Both levels use the JSON key Response, and the field names here tell them apart.
     */
    @SerializedName("Response")
    public List<ResponseData> ResponseData;

    public class ResponseData implements Serializable {
        @SerializedName("Response")
        public List<ResponseInfo> Response;
    }

    public class ResponseInfo implements Serializable {
        @SerializedName("ResponseCode")
        public String ResponseCode;

        /**
         * The history rows arrive under the key ResponseMessage.
         */
        @SerializedName("ResponseMessage")
        public List<AEPSTransHistoryInfo> listAEPSTransHistoryInfo;
    }
}
