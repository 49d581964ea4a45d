/*
 * Shapes the ResponseMessage object of a bank verification reply: a numeric status id, a text type
 * id, status and message, with bank details nested under data.
 */
package com.obvoria.dmt.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMTBankVerifyInfo implements Serializable {

    @SerializedName("response_status_id")
    public int response_status_id;

    @SerializedName("response_type_id")
    public String response_type_id;

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public DMTBankInfo dmtBankInfo;

}
