/*
 * Minimal Gson response with only Status and StatusMsg, the same pair the responseData envelopes
 * in this package declare.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *  @SerializedName is for webapi parameter name.
 **/

public class CommonResp implements Serializable {

    @SerializedName("Status")
    public String Status;

    @SerializedName("StatusMsg")
    public String StatusMsg;

}
