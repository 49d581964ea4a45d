/*
 * Gson fills each field from the JSON key named in its @SerializedName. Every value, the amount
 * and date included, arrives as a string, and Serializable lets a row be put into an Intent or
 * Bundle.
 */
package com.obvoria.baltransfer.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One balance transfer in the history.
 */
public class BalTransHistoryInfo implements Serializable {
    @SerializedName("TransactionID")
    public String TransactionID;
    @SerializedName("AgentID")
    public String AgentID;
    @SerializedName("Mode")
    public String Mode;
    @SerializedName("BTStatus")
    public String BTStatus;
    @SerializedName("BankRequestNumber")
    public String BankRequestNumber;
    @SerializedName("CreatedDate")
    public String CreatedDate;
    @SerializedName("Status")
    public String Status;
    @SerializedName("Amount")
    public String Amount;
}
