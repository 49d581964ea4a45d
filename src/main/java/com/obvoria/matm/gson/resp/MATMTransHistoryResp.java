/*
 * Gson model of a history response; the ResponseMessage key holds an array of MATMTransHistoryInfo
 * records rather than text.
 */
package com.obvoria.matm.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MATMTransHistoryResp implements Serializable {

    @SerializedName("ResponseCode")
    public String ResponseCode;
    @SerializedName("ResponseMessage")
    public List<MATMTransHistoryInfo> listMATMTransHistoryInfo;
}
