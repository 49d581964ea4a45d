/*
 * Carries one card transaction from the reader step to the host step as plain String fields, each
 * null until its setter runs. There is no shared instance, so two steps see the same values only
 * when they are handed the same object. getChipDataEmv and getCardPin read the same fields as
 * getChipData and getPinData, so either name returns the same value.
 */
package com.ralvario.finosdk.models;

/**
 * One card transaction: what the reader read from the card (PIN block, track 2, PAN, card sequence
 * number, the card's chip data) and what the payment host answered (issuer chip data and auth
 * code for the card, balance, RRN...). The chip data is the card's ICC data in the request and
 * the issuer's data (tag 91...) once the host has answered.
 */
public class CardTransaction {

    /**
     * getPinData and getCardPin both read this field, so setPinData changes what both return.
     */
    private String pinData;
    /**
     * Track 2, PAN and card sequence number are stored exactly as the setters receive them;
     * nothing here checks their length or digits.
     */
    private String track2Data;
    private String cardNumber;
    private String cardSequenceNumber;
    /**
     * One field serves both directions. Storing the issuer's data with setChipData replaces the
     * card's ICC data, and after that getChipDataEmv and getChipData both return the issuer's
     * data, so the card data has to reach the request before it is overwritten.
     */
    private String chipData;
    /**
     * isEmv, rupayFailed and fallbackFlag are text, not booleans. This class sets no values for
     * them, so code that reads them must compare against the exact strings the writing code
     * stores.
     */
    private String isEmv;
    private String balanceEnquiryStatus;
    private String rrn;
    /**
     * Balance and amount are kept as text, exactly as given; nothing here parses or formats them.
     */
    private String availableBalance;
    /**
     * Kept as received; no date format is applied or checked.
     */
    private String transactionDateTime;
    private String accountNo;
    private String status;
    private String clientResponse;
    private String rupayFailed;
    private String authCode;
    private String returnCode;
    private String fallbackFlag;
    /**
     * Kept apart from status and returnCode. Each is set on its own, so one being set says nothing
     * about the others.
     */
    private String txnStatus;
    private String txnAmount;

    /** The card's chip data sent to the host (the same field as getChipData). */
    public String getChipDataEmv() {
        return chipData;
    }

    /** The encrypted PIN block (the same field as getPinData). */
    public String getCardPin() {
        return pinData;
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

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public void setCardSequenceNumber(String cardSequenceNumber) {
        this.cardSequenceNumber = cardSequenceNumber;
    }

    public String getChipData() {
        return chipData;
    }

    public void setChipData(String chipData) {
        this.chipData = chipData;
    }

    public String getIsEmv() {
        return isEmv;
    }

    public void setIsEmv(String isEmv) {
        this.isEmv = isEmv;
    }

    public String getBalanceEnquiryStatus() {
        return balanceEnquiryStatus;
    }

    public void setBalanceEnquiryStatus(String balanceEnquiryStatus) {
        this.balanceEnquiryStatus = balanceEnquiryStatus;
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClientResponse() {
        return clientResponse;
    }

    public void setClientResponse(String clientResponse) {
        this.clientResponse = clientResponse;
    }

    public String getRupayFailed() {
        return rupayFailed;
    }

    public void setRupayFailed(String rupayFailed) {
        this.rupayFailed = rupayFailed;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getFallbackFlag() {
        return fallbackFlag;
    }

    public void setFallbackFlag(String fallbackFlag) {
        this.fallbackFlag = fallbackFlag;
    }

    public String getTxnStatus() {
        return txnStatus;
    }

    public void setTxnStatus(String txnStatus) {
        this.txnStatus = txnStatus;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }
}
