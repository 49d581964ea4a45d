/*
 * Gson model for a response holding only a result code and a result message, both kept as text.
 */
package com.obvoria.matm.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MATMHeaderReqResp implements Serializable {

    @SerializedName("ResponseCode")
    public String ResponseCode;
    @SerializedName("ResponseMessage")
    public String ResponseMessage;
}
