/*
 * A plain mutable holder of string fields, with one getter and one setter per field and no checks,
 * conversions or constructor logic. Every value is stored and returned exactly as given, including
 * null or empty. Three fields can be read through two getters each: the second getter is spelled
 * with Emv or as isEmv. Code reading either name therefore sees the same value, and a change
 * through one setter shows in both getters. Nothing is synchronised, so a reader sees whatever was
 * last set.
 */
package com.ralvario.finosdk.transaction;

/**
 * The fields of the last credit/debit request, kept by the transaction screen for a reversal.
 */
public class TransactionDetails {

    /**
     * Every field starts as null because the class declares no constructor or initialiser, so any
     * getter called before its setter returns null.
     */
    private String terminalId;
    private String productCode;
    private String fraudScore;
    /**
     * Amounts are kept as text, so no rounding, scale or currency formatting happens here; the
     * form a caller stores is the form every getter returns.
     */
    private String amount;
    private String cardAcceptorId;
    private String cardAcceptorNameLocation;
    private String posDataCode;
    private String merchantPostalCode;
    private String merchantAddress;
    /**
     * PIN block and track 2 text are stored exactly as passed in, with no masking or encoding
     * applied by this class.
     */
    private String pinData;
    private String track2Data;
    private String creditDebitFlag;
    /**
     * Date and time are two separate strings with no format enforced, and this class never
     * combines or parses them.
     */
    private String transactionDate;
    private String transactionTime;
    private String chargeAmount;
    private String clientId;
    private String costCenter;
    private String currency;
    private String mobileNumber;
    /**
     * Read by both getCardSequenceNumber and getCardSequenceNumberEmv, and written only through
     * setCardSequenceNumber.
     */
    private String cardSequenceNumber;
    /**
     * Read by both getChipData and getChipDataEmv, and written only through setChipData.
     */
    private String chipData;
    /**
     * This is a string, not a boolean: isEmv and getIsEmv both return it unchanged, so a value
     * such as "1", "true" or null keeps the form it was set in.
     */
    private String isEmv;
    private String appId;
    private String remarks;
    private String transactionComment;
    private String additionalInfo;
    private String extraInfo;
    private String reservedField;

    /** Card sequence number of the EMV card (the same field as getCardSequenceNumber). */
    public String getCardSequenceNumberEmv() {
        return cardSequenceNumber;
    }

    /** The card's chip data (the same field as getChipData). */
    public String getChipDataEmv() {
        return chipData;
    }

    /** The IsEMV flag as sent (the same field as getIsEmv). */
    public String isEmv() {
        return isEmv;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getFraudScore() {
        return fraudScore;
    }

    public void setFraudScore(String fraudScore) {
        this.fraudScore = fraudScore;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCardAcceptorId() {
        return cardAcceptorId;
    }

    public void setCardAcceptorId(String cardAcceptorId) {
        this.cardAcceptorId = cardAcceptorId;
    }

    public String getCardAcceptorNameLocation() {
        return cardAcceptorNameLocation;
    }

    public void setCardAcceptorNameLocation(String cardAcceptorNameLocation) {
        this.cardAcceptorNameLocation = cardAcceptorNameLocation;
    }

    public String getPosDataCode() {
        return posDataCode;
    }

    public void setPosDataCode(String posDataCode) {
        this.posDataCode = posDataCode;
    }

    public String getMerchantPostalCode() {
        return merchantPostalCode;
    }

    public void setMerchantPostalCode(String merchantPostalCode) {
        this.merchantPostalCode = merchantPostalCode;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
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

    public String getCreditDebitFlag() {
        return creditDebitFlag;
    }

    public void setCreditDebitFlag(String creditDebitFlag) {
        this.creditDebitFlag = creditDebitFlag;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public String getChargeAmount() {
        return chargeAmount;
    }

    public void setChargeAmount(String chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getCostCenter() {
        return costCenter;
    }

    public void setCostCenter(String costCenter) {
        this.costCenter = costCenter;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    /**
     * Changing this value also changes what getCardSequenceNumberEmv returns, since both getters
     * read this one field.
     */
    public void setCardSequenceNumber(String cardSequenceNumber) {
        this.cardSequenceNumber = cardSequenceNumber;
    }

    public String getChipData() {
        return chipData;
    }

    /**
     * Changing this value also changes what getChipDataEmv returns, since both getters read this
     * one field.
     */
    public void setChipData(String chipData) {
        this.chipData = chipData;
    }

    public String getIsEmv() {
        return isEmv;
    }

    /**
     * Both isEmv and getIsEmv return what is set here.
     */
    public void setIsEmv(String isEmv) {
        this.isEmv = isEmv;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTransactionComment() {
        return transactionComment;
    }

    public void setTransactionComment(String transactionComment) {
        this.transactionComment = transactionComment;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getReservedField() {
        return reservedField;
    }

    public void setReservedField(String reservedField) {
        this.reservedField = reservedField;
    }
}
