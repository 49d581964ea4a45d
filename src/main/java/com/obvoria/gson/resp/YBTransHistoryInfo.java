/*
 * Holds one transaction record from the ResponseMessage array of YBTransHistoryResp, with every
 * field a string.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YBTransHistoryInfo implements Serializable{

    @SerializedName("ReceiptID")
    public String ReceiptID;

    @SerializedName("RRN")
    public String RRN;

    @SerializedName("SenderMobileNumber")
    public String SenderMobileNumber;

    @SerializedName("BankCode")
    public String BankCode;

    @SerializedName("BankName")
    public String BankName;

    @SerializedName("AccountNumber")
    public String AccountNumber;

    @SerializedName("BankActualAccountName")
    public String BankActualAccountName;

    /**
     * CreatedDate is left as the raw string the server sends, and no date format is applied.
     */
    @SerializedName("CreatedDate")
    public String CreatedDate;

    /**
     * Amount is text, so a caller must parse it before doing arithmetic. Gson also accepts a JSON
     * number here and keeps its digits as a string.
     */
    @SerializedName("Amount")
    public String Amount;

    @SerializedName("BeneficiaryName")
    public String BeneficiaryName;

    @SerializedName("BeneficiaryMobileNumber")
    public String BeneficiaryMobileNumber;

    @SerializedName("BeneficiaryID")
    public String BeneficiaryID;

    @SerializedName("BankTransactionStatus")
    public String BankTransactionStatus;

    @SerializedName("ClientTransactionID")
    public String ClientTransactionID;
}
