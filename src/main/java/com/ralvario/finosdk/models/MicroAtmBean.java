/*
 * Holds one magnetic-stripe micro-ATM transaction as String fields in a single shared instance
 * that getInstance creates on its first call. No method here resets it, so a value stays from one
 * transaction to the next until a setter overwrites it.
 */
package com.ralvario.finosdk.models;

/**
 * A magnetic-stripe micro-ATM transaction: the card data read and the host's answer.
 */
public class MicroAtmBean {

    /**
     * Card number, PIN block and track 2 are stored as passed in, with no length or format check.
     */
    private String cardNumber;
    private String pinData;
    private String track2Data;
    private String accountNo;
    /**
     * Amount and balance are text and nothing here parses them, so the code that sets them chooses
     * the number format.
     */
    private String amount;
    /**
     * The field and both of its accessors use the spelling avalaibleBal, so searches must use that
     * spelling.
     */
    private String avalaibleBal;
    private String clientResponse;
    private String status;
    /**
     * Stored and returned as text; no format is enforced here.
     */
    private String transactionRefID;
    private String transactionStatus;
    private String transactionType;
    /**
     * Kept as given; no date pattern is applied.
     */
    private String txnDateTime;

    private static MicroAtmBean instance;

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls return
     * that same object.
     */
    public static synchronized MicroAtmBean getInstance() {
        if (instance == null) {
            instance = new MicroAtmBean();
        }
        return instance;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getPinData() {
        return pinData;
    }

    public void setPinData(String pinData) {
        this.pinData = pinData;
    }

    public String getTrack2Data() {
        return track2Data;
    }

    public void setTrack2Data(String track2Data) {
        this.track2Data = track2Data;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAvalaibleBal() {
        return avalaibleBal;
    }

    public void setAvalaibleBal(String avalaibleBal) {
        this.avalaibleBal = avalaibleBal;
    }

    public String getClientResponse() {
        return clientResponse;
    }

    public void setClientResponse(String clientResponse) {
        this.clientResponse = clientResponse;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTransactionRefID() {
        return transactionRefID;
    }

    public void setTransactionRefID(String transactionRefID) {
        this.transactionRefID = transactionRefID;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTxnDateTime() {
        return txnDateTime;
    }

    public void setTxnDateTime(String txnDateTime) {
        this.txnDateTime = txnDateTime;
    }
}
