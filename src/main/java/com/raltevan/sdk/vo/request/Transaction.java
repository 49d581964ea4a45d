/*
 * Gathers everything the host needs for one card payment into a single object of get/set pairs.
 * Amounts, references and card data are all kept as text exactly as set. The only exceptions are
 * the two coordinates, which are doubles, and the transaction source, which is a nested Source.
 * Nothing here validates, formats or masks a value, so the caller that fills the object decides
 * what each field holds.
 */
package com.raltevan.sdk.vo.request;

import java.io.Serializable;

/**
 * A card transaction for the host: the amount and type, the merchant's references, the place, and the card data the reader read (the PIN only as its block).
 */
public class Transaction implements Serializable {

    private String userId;

    private String merchantId;

    /**
     * A nested Source object, so the transaction source is one level down rather than a flat
     * string beside the other fields.
     */
    private Source source;

    /**
     * Amounts are Strings. This class does no arithmetic and no format check, and the text set
     * here is passed on unchanged.
     */
    private String amount;

    private String cashBackAmount;

    private String paymentType;

    private String transactionMode;

    private String merchantRefNo;

    private String customerRefNo;

    private String invoiceNo;

    private String email;

    private String mobile;

    /**
     * Primitive doubles default to 0.0, not null. An unset location therefore cannot be told apart
     * from a real position at 0, 0.
     */
    private double latitude;

    private double longitude;

    private String deviceSerialNo;

    /**
     * Card data from the reader is held as plain text. No field in this class masks, trims or
     * checks it.
     */
    private String cardNumber;

    private String track2Data;

    private String expiryDate;

    private String cardHolderName;

    private String pinBlock;

    /**
     * Kept as a single String. Any encoding is up to the code that sets it.
     */
    private String iccData;

    private String referenceNumber;

    /**
     * A String, so the date's format is whatever the caller chooses.
     */
    private String transactionDate;

    /**
     * Each accessor only reads or writes its own field. Setters keep the reference they are given,
     * so a Source passed in is shared, not copied.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCashBackAmount() {
        return cashBackAmount;
    }

    public void setCashBackAmount(String cashBackAmount) {
        this.cashBackAmount = cashBackAmount;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getTransactionMode() {
        return transactionMode;
    }

    public void setTransactionMode(String transactionMode) {
        this.transactionMode = transactionMode;
    }

    public String getMerchantRefNo() {
        return merchantRefNo;
    }

    public void setMerchantRefNo(String merchantRefNo) {
        this.merchantRefNo = merchantRefNo;
    }

    public String getCustomerRefNo() {
        return customerRefNo;
    }

    public void setCustomerRefNo(String customerRefNo) {
        this.customerRefNo = customerRefNo;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDeviceSerialNo() {
        return deviceSerialNo;
    }

    public void setDeviceSerialNo(String deviceSerialNo) {
        this.deviceSerialNo = deviceSerialNo;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getTrack2Data() {
        return track2Data;
    }

    public void setTrack2Data(String track2Data) {
        this.track2Data = track2Data;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public void setPinBlock(String pinBlock) {
        this.pinBlock = pinBlock;
    }

    public String getIccData() {
        return iccData;
    }

    public void setIccData(String iccData) {
        this.iccData = iccData;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }
}
