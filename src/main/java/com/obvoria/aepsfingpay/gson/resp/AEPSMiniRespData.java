/*
 * Gson fills this Serializable record from one entry of a mini statement "Response" array,
 * including a nested "MiniStatement" list of AEPSMiniStatementInfo items. The getters and setters
 * read and write the private fields directly, with no checks or conversion.
 */
package com.obvoria.aepsfingpay.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AEPSMiniRespData implements Serializable {

    @SerializedName("Aadharnumber")
    @Expose
    private String aadharnumber;
    /**
     * Kept as text, so callers must parse it before any arithmetic.
     */
    @SerializedName("BalanceAmount")
    @Expose
    private String balanceAmount;
    @SerializedName("ClientTransactionID")
    @Expose
    private String clientTransactionID;
    /**
     * Stays null when the key is absent or its JSON value is null, so callers of getMiniStatement
     * must check for null before iterating.
     */
    @SerializedName("MiniStatement")
    @Expose
    private List<AEPSMiniStatementInfo> miniStatement = null;
    @SerializedName("MobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("Stan")
    @Expose
    private String stan;
    @SerializedName("TerminalID")
    @Expose
    private String terminalID;
    @SerializedName("TransactionDate")
    @Expose
    private String transactionDate;
    @SerializedName("TransactionStatus")
    @Expose
    private String transactionStatus;
    /**
     * Gson matches this key case-sensitively, so the spelling must stay as written.
     */
    @SerializedName("transactionrefrencenumber")
    @Expose
    private String transactionrefrencenumber;


    public String getAadharnumber() {
        return aadharnumber;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public String getClientTransactionID() {
        return clientTransactionID;
    }


    /**
     * Hands back the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<AEPSMiniStatementInfo> getMiniStatement() {
        return miniStatement;
    }


    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getStan() {
        return stan;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getTransactionrefrencenumber() {
        return transactionrefrencenumber;
    }


    public void setAadharnumber(String aadharnumber) {
        this.aadharnumber = aadharnumber;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setClientTransactionID(String clientTransactionID) {
        this.clientTransactionID = clientTransactionID;
    }


    /**
     * Stores the given reference as is; passing null makes getMiniStatement return null.
     */
    public void setMiniStatement(List<AEPSMiniStatementInfo> miniStatement) {
        this.miniStatement = miniStatement;
    }


    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setTransactionrefrencenumber(String transactionrefrencenumber) {
        this.transactionrefrencenumber = transactionrefrencenumber;
    }

}
