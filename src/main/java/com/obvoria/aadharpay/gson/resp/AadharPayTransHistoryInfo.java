/*
 * Gson model for one transaction history row, with every value, including Amount, Status and
 * CreatedDate, kept as the string the server sent. AadharPayTransHistoryResp places a list of
 * these under each entry's "ResponseMessage" key.
 */
package com.obvoria.aadharpay.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AadharPayTransHistoryInfo implements Serializable {

    /**
     * Public fields whose names match their keys; Gson sets them directly by reflection.
     */
    @SerializedName(value = "RRN")
    public String RRN;
    @SerializedName(value = "Stan")
    public String Stan;
    @SerializedName(value = "Type")
    public String Type;
    @SerializedName(value = "Amount")
    public String Amount;
    @SerializedName(value = "Status")
    public String Status;
    @SerializedName(value = "SenderMobileNumber")
    public String SenderMobileNumber;
    @SerializedName(value = "AadharNumber")
    public String AadharNumber;
    @SerializedName(value = "UIDAIAuthenticationCode")
    public String UIDAIAuthenticationCode;
    @SerializedName(value = "Bank")
    public String Bank;
    @SerializedName(value = "CreatedDate")
    public String CreatedDate;
    @SerializedName(value = "ResponseDescription")
    public String ResponseDescription;
    @SerializedName(value = "ClientTransactionID")
    public String ClientTransactionID;

}
