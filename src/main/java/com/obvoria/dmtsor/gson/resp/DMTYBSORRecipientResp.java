package com.obvoria.dmtsor.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Fund transfer reply. The TransactionDetail list holds the transaction just made, for the receipt.
 */
public class DMTYBSORRecipientResp implements Serializable {
    @SerializedName("ResponseCode")
    public String ResponseCode;
    @SerializedName("ResponseMessage")
    public String ResponseMessage;
    /**
     * This is null when TransactionDetail is missing, so check it and its size before reading
     * index 0 for the receipt.
     */
    @SerializedName("TransactionDetail")
    public List<DMTYBSORTransHistoryInfo> listDMTYBTransHistoryInfo;
}
