/*
 * Holds one transaction record in the shape used by both the history and receipt replies: sender,
 * agent, bank, beneficiary, amount, status and identifiers. Unlike the lower-case keys elsewhere
 * in this package, these keys are capitalised, so each SerializedName must match exactly. Every
 * value is kept as a String.
 */
package com.obvoria.dmt.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMTTransHistoryInfo implements Serializable {
    @SerializedName("SenderMobileNumber")
    public String SenderMobileNumber;

    @SerializedName("CustomerID")
    public String CustomerID;

    @SerializedName("BankName")
    public String BankName;

    @SerializedName("BankCode")
    public String BankCode;

    @SerializedName("RRN")
    public String RRN;

    @SerializedName("AgentContactNumber")
    public String AgentContactNumber;

    @SerializedName("ClientTransactionID")
    public String ClientTransactionID;

    @SerializedName("MOSTransactionID")
    public String MOSTransactionID;

    @SerializedName("AccountNumber")
    public String AccountNumber;

    /**
     * Kept as raw text; no date parsing happens here.
     */
    @SerializedName("CreatedDate")
    public String CreatedDate;

    @SerializedName("BankTransactionStatus")
    public String BankTransactionStatus;

    /**
     * Text, not a number; convert it before summing or comparing amounts.
     */
    @SerializedName("Amount")
    public String Amount;

    @SerializedName("Message")
    public String Message;

    @SerializedName("ReceiptID")
    public String ReceiptID;

    @SerializedName("BeneficiaryID")
    public String BeneficiaryID;

    @SerializedName("AgentName")
    public String AgentName;

    @SerializedName("BeneficiaryMobileNumber")
    public String BeneficiaryMobileNumber;

    @SerializedName("BeneficiaryName")
    public String BeneficiaryName;

    @SerializedName("BankActualAccountName")
    public String BankActualAccountName;

    @SerializedName("Mode")
    public String Mode;
}
