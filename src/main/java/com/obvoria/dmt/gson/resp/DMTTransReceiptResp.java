/*
 * Models a receipt reply: each Response entry carries a code, a text message, and its
 * TransactionDetail records in the same shape as history entries.
 */
package com.obvoria.dmt.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DMTTransReceiptResp implements Serializable
{
    @SerializedName("Response")
    public List<ResponseInfo> responseInfo;

    /**
     * Static, so instances need no enclosing DMTTransReceiptResp.
     */
    public static class ResponseInfo implements Serializable
    {
        @SerializedName("ResponseCode")
        public String ResponseCode;
        @SerializedName("ResponseMessage")
        public String ResponseMessage;

        @SerializedName("TransactionDetail")
        public List<DMTTransHistoryInfo> transactionDetailInfo;
    }

}
