/*
 * Gson model for one entry of a transaction-history reply, filled from the JSON keys named in each
 * @SerializedName. Every value, including Amount, AccountBalance and CreatedDate, is kept as the
 * raw String the server sent, so any number or date handling is up to the caller.
 * MATMICICITransHistoryResp holds a list of these under its "ResponseMessage" key. Being
 * Serializable lets an entry pass through Java serialization.
 */
package com.obvoria.matmfingpay.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MATMICICITransHistoryInfo implements Serializable {

    @SerializedName("AccountBalance")
    @Expose
    private String accountBalance;
    @SerializedName("Amount")
    @Expose
    private String amount;
    @SerializedName("Bank")
    @Expose
    private String bank;
    @SerializedName("CardNumber")
    @Expose
    private String cardNumber;
    @SerializedName("ClientTransactionID")
    @Expose
    private String clientTransactionID;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * The annotation maps the field rRN to the JSON key "RRN", so renaming the field does not
     * change the wire format; its accessors are getRRN and setRRN.
     */
    @SerializedName("RRN")
    @Expose
    private String rRN;
    @SerializedName("ResponseDescription")
    @Expose
    private String responseDescription;
    @SerializedName("SenderMobileNumber")
    @Expose
    private String senderMobileNumber;
    /**
     * Status is a free String, and no value is checked or restricted here.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Type")
    @Expose
    private String type;

    public String getAccountBalance() {
        return accountBalance;
    }

    public String getAmount() {
        return amount;
    }

    public String getBank() {
        return bank;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getClientTransactionID() {
        return clientTransactionID;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getRRN() {
        return rRN;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public String getSenderMobileNumber() {
        return senderMobileNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setClientTransactionID(String clientTransactionID) {
        this.clientTransactionID = clientTransactionID;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setRRN(String rRN) {
        this.rRN = rRN;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    public void setSenderMobileNumber(String senderMobileNumber) {
        this.senderMobileNumber = senderMobileNumber;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

}
