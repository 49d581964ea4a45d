/*
 * Gson maps the "Response" array into ResponseData and each entry's "TransactionHistory" array
 * into balTransHistoryInfo. A key absent from the JSON leaves its field null, so the list or the
 * history can be null.
 */
package com.obvoria.baltransfer.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Balance transfer history: {"Response":[{ResponseCode, ResponseMessage, TransactionHistory:[BalTransHistoryInfo]}]}.
 */
public class BalTransHistoryResp implements Serializable {
    @SerializedName("Response")
    public List<ResponseInfo> ResponseData;

    public class ResponseInfo implements Serializable {
        @SerializedName("ResponseCode")
        public String ResponseCode;
        @SerializedName("ResponseMessage")
        public String ResponseMessage;
        @SerializedName("TransactionHistory")
        public List<BalTransHistoryInfo> balTransHistoryInfo;
    }
}
