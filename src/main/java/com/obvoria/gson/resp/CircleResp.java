/*
 * Gson envelope for a circle list: Status and StatusMsg, plus the responseData array mapped into
 * listCircleInfo, which stays null when that key is absent.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CircleResp implements Serializable {

    @SerializedName("Status")
    public String Status;

    @SerializedName("StatusMsg")
    public String StatusMsg;

    @SerializedName("responseData")
    public List<CircleInfo> listCircleInfo;

}
