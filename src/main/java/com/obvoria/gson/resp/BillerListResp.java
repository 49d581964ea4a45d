/*
 * Parses a Status/StatusMsg reply whose responseData array Gson reads into a list of
 * BillerListInfo entries.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BillerListResp implements Serializable{
    @SerializedName("Status")
    public String Status;

    @SerializedName("StatusMsg")
    public String StatusMsg;

    @SerializedName("responseData")
    public List<BillerListInfo> listBillerInfo;
}
