/*
 * Gson model for a transaction history reply: each "Response" entry has a code and, under
 * "ResponseMessage", a list of AadharPayTransHistoryInfo rows.
 */
package com.obvoria.aadharpay.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AadharPayTransHistoryResp implements Serializable {


    /**
     * The field name differs from the key, so only the annotation binds it to "Response".
     */
    @SerializedName(value = "Response")
    public List<ResponseInfo> ResponseData;

    public class ResponseInfo implements Serializable {

        @SerializedName(value = "ResponseCode")
        public String ResponseCode;
        @SerializedName(value = "ResponseMessage")
        public List<AadharPayTransHistoryInfo> listAEPSTransHistoryInfo;

    }
}
