/*
 * Gson model for one entry of a mini statement reply. It holds the Aadhaar, mobile, terminal and
 * transaction identifiers, the balance, status and date as server text, plus the list of statement
 * lines. Gson fills the private fields directly by reflection, not through the setters; the
 * getters and setters serve code that reads or builds an entry afterwards.
 * AadharPayMiniStatementResp holds a list of these under its "Response" key.
 */
package com.obvoria.aadharpay.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AadharPayMiniRespData implements Serializable {

    @SerializedName("Aadharnumber")
    @Expose
    private String aadharnumber;
    @SerializedName("BalanceAmount")
    @Expose
    private String balanceAmount;
    @SerializedName("ClientTransactionID")
    @Expose
    private String clientTransactionID;
    /**
     * Starts null and stays null when the reply has no MiniStatement key, so callers must check
     * before iterating.
     */
    @SerializedName("MiniStatement")
    @Expose
    private List<AadharPayMiniStatementInfo> miniStatement = null;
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
     * The key keeps the server's spelling; changing it would leave this field null.
     */
    @SerializedName("transactionrefrencenumber")
    @Expose
    private String transactionrefrencenumber;

    public String getAadharnumber() {
        return aadharnumber;
    }

    public void setAadharnumber(String aadharnumber) {
        this.aadharnumber = aadharnumber;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getClientTransactionID() {
        return clientTransactionID;
    }

    public void setClientTransactionID(String clientTransactionID) {
        this.clientTransactionID = clientTransactionID;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this entry.
     */
    public List<AadharPayMiniStatementInfo> getMiniStatement() {
        return miniStatement;
    }

    /**
     * Stores the given reference as is; passing null gives the same state as a reply without
     * statements.
     */
    public void setMiniStatement(List<AadharPayMiniStatementInfo> miniStatement) {
        this.miniStatement = miniStatement;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getStan() {
        return stan;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getTransactionrefrencenumber() {
        return transactionrefrencenumber;
    }

    public void setTransactionrefrencenumber(String transactionrefrencenumber) {
        this.transactionrefrencenumber = transactionrefrencenumber;
    }

}
