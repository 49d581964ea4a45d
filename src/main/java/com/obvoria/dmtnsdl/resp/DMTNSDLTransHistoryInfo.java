/*
 * Describes one fund transfer as Gson decodes it, with public fields read directly. The same type
 * is the element of both the transfer reply's TransactionDetail list and the history reply's Data
 * list.
 */
package com.obvoria.dmtnsdl.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One transaction. Every field is text; a key missing from the JSON leaves its field null.
 */
public class DMTNSDLTransHistoryInfo implements Serializable {
    @SerializedName("SenderMobileNumber")
    public String SenderMobileNumber;
    @SerializedName("BankTransactionStatus")
    public String BankTransactionStatus;
    @SerializedName("ClientTransactionID")
    public String ClientTransactionID;
    @SerializedName("ReceiptID")
    public String ReceiptID;
    @SerializedName("RRN")
    public String RRN;
    @SerializedName("Message")
    public String Message;
    @SerializedName("Mode")
    public String Mode;
    @SerializedName("BeneficiaryName")
    public String BeneficiaryName;
    @SerializedName("BankName")
    public String BankName;
    @SerializedName("AccountNumber")
    public String AccountNumber;
    @SerializedName("BeneficiaryMobileNumber")
    public String BeneficiaryMobileNumber;
    @SerializedName("CreatedDate")
    public String CreatedDate;
    /**
     * Amount and CreatedDate arrive as text and are not parsed here, so any sum or date ordering
     * needs an explicit parse that allows for null or malformed values.
     */
    @SerializedName("Amount")
    public String Amount;
    @SerializedName("AgentName")
    public String AgentName;
    @SerializedName("AgentContactNumber")
    public String AgentContactNumber;
}
