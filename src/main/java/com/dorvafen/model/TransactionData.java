/*
 * Carries one transaction's fields as strings: request and response codes, card number, amount,
 * terminal and merchant ids, batch and trace numbers, date, time, tracks 2 and 3, PIN block,
 * authorization code and reference number. Two byte-sized status and flag values sit beside them.
 * Setters store what they are given with no parsing or checks, so formats such as the amount's are
 * left to the code that fills and reads them.
 */
package com.dorvafen.model;

/**
 * 交易数据。
 */
public class TransactionData {

    private String requestCode;
    private String responseCode;
    private String cardNumber;
    /**
     * Kept as text, so no arithmetic or rounding happens here; an unset amount is null, not zero.
     */
    private String amount;
    private String terminalId;
    private String merchantId;
    private String batchNumber;
    private String traceNumber;
    /**
     * Date and time are separate strings with no format enforced here.
     */
    private String date;
    private String time;
    /**
     * Track data is held per track, and only tracks 2 and 3 have fields.
     */
    private String track2;
    private String track3;
    private String pinBlock;
    private String authCode;
    private String referenceNumber;

    /**
     * Unlike the strings, these default to 0 rather than null, so the getter alone cannot tell an
     * unset status from a status of 0.
     */
    private byte status;
    private byte flag;

    public String getRequestCode() {
        return requestCode;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public String getTraceNumber() {
        return traceNumber;
    }

    public void setTraceNumber(String traceNumber) {
        this.traceNumber = traceNumber;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getTrack3() {
        return track3;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public void setPinBlock(String pinBlock) {
        this.pinBlock = pinBlock;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public byte getStatus() {
        return status;
    }

    public byte getFlag() {
        return flag;
    }
}
