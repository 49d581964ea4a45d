/*
 * Binds the ResponseMessage object of YBLoginResp: DATA becomes a YBLoginData, alongside a status
 * text, an int code and a message.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YBResponseMsg implements Serializable {

    @SerializedName("DATA")
    public YBLoginData DATA;

    @SerializedName("RESPONSE")
    public String RESPONSE;

    @SerializedName("RESP_CODE")
    public int RESP_CODE;

    @SerializedName("RESP_MSG")
    public String RESP_MSG;

}
