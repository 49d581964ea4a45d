/*
 * Gson envelope whose responseData array becomes listCollectPaymentInfo, a list of
 * CollectPaymentListInfo rows, beside the usual Status and StatusMsg strings.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CollectPaymentListResp implements Serializable {

    @SerializedName("Status")
    public String Status;

    @SerializedName("StatusMsg")
    public String StatusMsg;

    @SerializedName("responseData")
    public List<CollectPaymentListInfo> listCollectPaymentInfo;

}
