/*
 * Gson model for a bank-verification message, with the bank record under "data" alongside status
 * id, message, status and type id.
 */
package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMTYBBankVerifyInfo implements Serializable {
    @SerializedName("data")
    public DMTYBBankInfo DMTYBBankInfo;

    @SerializedName("response_status_id")
    public int response_status_id;

    @SerializedName("message")
    public String message;

    @SerializedName("status")
    public String status;

    @SerializedName("response_type_id")
    public String response_type_id;
}
