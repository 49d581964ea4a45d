/*
 * Parses a Status/StatusMsg reply whose responseData array Gson turns into a list of
 * BrowsePlanDTHInfo plans.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BrowsePlansDTHResp implements Serializable {

    @SerializedName("Status")
    public  String Status;

    @SerializedName("StatusMsg")
    public  String StatusMsg;

    @SerializedName("responseData")
    public  List<BrowsePlanDTHInfo> listBrowsePlanDTHInfo;



}
