/*
 * Gson model holding a result code, a result message and a transaction ID, all read as text from
 * the matching JSON keys.
 */
package com.obvoria.matm.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MATMTransReqResp implements Serializable {

    @SerializedName("ResponseCode")
    public String ResponseCode;
    @SerializedName("ResponseMessage")
    public String ResponseMessage;
    @SerializedName("TransactionID")
    public String TransactionID;
}
