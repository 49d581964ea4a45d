/*
 * Gson model for one mini statement line; every field, the amount included, stays a String as the
 * reply sends it, and a field missing from the reply stays null.
 */
package com.obvoria.aadharpay.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of the bank's mini statement.
 */
public class AadharPayMiniStatementInfo implements Serializable {

    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Narration")
    @Expose
    private String narration;
    @SerializedName("TxnType")
    @Expose
    private String txnType;
    @SerializedName("Amount")
    @Expose
    private String amount;

    public String getDate() {
        return date;
    }

    public String getNarration() {
        return narration;
    }

    public String getTxnType() {
        return txnType;
    }

    public String getAmount() {
        return amount;
    }
}
