/*
 * Gson model of a flat reply carrying response code, message text, error code and a beneficiary
 * id, all as strings.
 */
package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMTYBCommonResp implements Serializable {
    @SerializedName("ResponseCode")
    public String ResponseCode;
    @SerializedName("ResponseMessage")
    public String ResponseMessage;
    @SerializedName("errorCode")
    public String errorCode;
    @SerializedName("BeneficiaryID")
    public String BeneficiaryID;
}
