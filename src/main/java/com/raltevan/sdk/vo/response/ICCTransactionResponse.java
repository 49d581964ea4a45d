/*
 * Extends Response with the settled details of one card transaction. Each detail has its own field
 * and get/set pair, so a JSON reply can fill the object field by field. Every detail is a String
 * except signatureRequired, so amounts and dates arrive as the host formats them, and a caller
 * must parse them before doing any arithmetic or comparison.
 */
package com.raltevan.sdk.vo.response;

/**
 * A card transaction's reply: the host's code and message plus the reference number used to look
 * the transaction up again, and what the host settled: the amount, the account's balance after it,
 * the masked card, its holder and bank, the RRN and authorisation code, the date, the payment type,
 * the merchant's reference and the terminal.
 */
public class ICCTransactionResponse extends Response {

    /**
     * Kept so the same transaction can be asked for again later.
     */
    private String referenceNumber;
    /**
     * A primitive boolean, so when a reply leaves it out the field stays false, never null.
     */
    private boolean signatureRequired;
    /**
     * Both amounts are held as text. Nothing here parses them, so comparing or adding them needs a
     * conversion first.
     */
    private String amount;
    private String balanceAmount;
    private String cardNumber;
    private String cardHolderName;
    private String bankName;
    /**
     * Kept next to authCode. Both are plain strings and are not checked.
     */
    private String rrn;
    private String authCode;
    private String transactionDate;
    private String paymentType;
    private String merchantRefNo;
    private String terminalId;

    public String getReferenceNumber() {
        return referenceNumber;
    }

    /**
     * Uses the is prefix, which bean-style mappers accept as the getter of a boolean property
     * named signatureRequired.
     */
    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    /**
     * The setters let a reply reader fill each field. None of them checks its input.
     */
    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setSignatureRequired(boolean signatureRequired) {
        this.signatureRequired = signatureRequired;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getMerchantRefNo() {
        return merchantRefNo;
    }

    public void setMerchantRefNo(String merchantRefNo) {
        this.merchantRefNo = merchantRefNo;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }
}
