/*
 * One transaction record from a history response, filled by Gson from the keys named in each
 * annotation. Every field is a String, so amounts, balances and the creation date arrive as text
 * and any conversion to numbers or dates is left to the code that reads them; a key absent from
 * the JSON leaves its field null.
 */
package com.obvoria.matm.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MATMTransHistoryInfo implements Serializable {

    @SerializedName("CardNumber")
    public String CardNumber;
    @SerializedName("Amount")
    public String Amount;
    @SerializedName("Type")
    public String Type;
    @SerializedName("BCName")
    public String BCName;
    @SerializedName("BankName")
    public String BankName;
    @SerializedName("ClientTransactionID")
    public String ClientTransactionID;
    @SerializedName("TerminalID")
    public String TerminalID;
    @SerializedName("SenderMobileNumber")
    public String SenderMobileNumber;
    @SerializedName("CreatedDate")
    public String CreatedDate;
    @SerializedName("RRN")
    public String RRN;
    @SerializedName("Status")
    public String Status;
    @SerializedName("Bank")
    public String Bank;
    @SerializedName("ResponseDescription")
    public String ResponseDescription;
    @SerializedName("AccountBalance")
    public String AccountBalance;
    @SerializedName("Stan")
    public String Stan;

}
