/*
 * Holds one transaction history record as Gson reads it from JSON: each public String field is
 * filled from the key named in its @SerializedName, and being Serializable lets a record travel
 * inside an Intent or Bundle.
 */
package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMTYBTransHistoryInfo implements Serializable {

    @SerializedName("CustomerID")
    public String CustomerID;
    @SerializedName("BeneficiaryID")
    public String BeneficiaryID;
    @SerializedName("RRN")
    public String RRN;
    @SerializedName("MOSTransactionID")
    public String MOSTransactionID;
    @SerializedName("BankTransactionStatus")
    public String BankTransactionStatus;
    @SerializedName("ClientTransactionID")
    public String ClientTransactionID;
    @SerializedName("AgentContactNumber")
    public String AgentContactNumber;
    @SerializedName("BeneficiaryMobileNumber")
    public String BeneficiaryMobileNumber;
    @SerializedName("SenderMobileNumber")
    public String SenderMobileNumber;
    /**
     * Amount stays as the text received, so any sum or comparison must parse it first.
     */
    @SerializedName("Amount")
    public String Amount;
    /**
     * Gson leaves a field null when its key is absent from the JSON, so readers of this or any
     * other field should expect null.
     */
    @SerializedName("CreatedDate")
    public String CreatedDate;
    @SerializedName("BankActualAccountName")
    public String BankActualAccountName;
    @SerializedName("Mode")
    public String Mode;
    @SerializedName("BankCode")
    public String BankCode;
    @SerializedName("BankName")
    public String BankName;
    @SerializedName("ReceiptID")
    public String ReceiptID;
    @SerializedName("BeneficiaryName")
    public String BeneficiaryName;
    @SerializedName("AgentName")
    public String AgentName;
    @SerializedName("AccountNumber")
    public String AccountNumber;
}
