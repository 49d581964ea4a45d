/*
 * Wraps a transaction history reply: a response code and message plus the Data array, which Gson
 * turns into DMTYBTransHistoryInfo records.
 */
package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DMTYBTransHistoryResp implements Serializable {

    @SerializedName("ResponseCode")
    public String ResponseCode;
    @SerializedName("ResponseMessage")
    public String ResponseMessage;
    /**
     * This is null, not an empty list, when the reply has no Data key.
     */
    @SerializedName("Data")
    public List<DMTYBTransHistoryInfo> listDMTYBTransHistoryInfo;

}
