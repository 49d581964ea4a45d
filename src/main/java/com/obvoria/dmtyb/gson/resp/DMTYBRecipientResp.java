/*
 * Gson model whose list holds DMTYBTransHistoryInfo items read from the TransactionDetail key,
 * next to a response code and message.
 */
package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DMTYBRecipientResp implements Serializable {
    @SerializedName("TransactionDetail")
    public List<DMTYBTransHistoryInfo> listDMTYBTransHistoryInfo;

    @SerializedName("ResponseCode")
    public String ResponseCode;

    @SerializedName("ResponseMessage")
    public String ResponseMessage;
}
