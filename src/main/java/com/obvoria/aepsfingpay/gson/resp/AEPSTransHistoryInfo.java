/*
 * Gson fills one transaction history record from JSON, with every field held as text, including
 * amount and date; AEPSTransHistoryResp nests a list of these records.
 */
package com.obvoria.aepsfingpay.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AEPSTransHistoryInfo implements Serializable {
    @SerializedName("Bank")
    public String Bank;
    @SerializedName("ResponseDescription")
    public String ResponseDescription;

    @SerializedName("RRN")
    public String RRN;
    @SerializedName("UIDAIAuthenticationCode")
    public String UIDAIAuthenticationCode;



    /**
     * This key uses a capital N, unlike "Aadharnumber" in the other replies, and it must match
     * exactly to be filled.
     */
    @SerializedName("AadharNumber")
    public String AadharNumber;
    /**
     * Text, so the amount must be parsed before summing or sorting by it.
     */
    @SerializedName("Amount")
    public String Amount;
    @SerializedName("ClientTransactionID")
    public String ClientTransactionID;
    @SerializedName("CreatedDate")
    public String CreatedDate;
    @SerializedName("SenderMobileNumber")
    public String SenderMobileNumber;
    @SerializedName("Stan")
    public String Stan;
    @SerializedName("Status")
    public String Status;

    @SerializedName("Type")
    public String Type;

}
