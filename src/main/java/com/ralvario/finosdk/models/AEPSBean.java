/*
 * Holds one AEPS transaction as plain String fields in a shared instance that getInstance creates
 * on its first call and returns after that. getFreshInstance swaps in an empty instance instead.
 * Every field is null until its setter runs, and each getter returns whatever was last set.
 */
package com.ralvario.finosdk.models;

/**
 * An AEPS transaction: the customer's Aadhaar, bank and fingerprint data, and the host's answer.
 */
public class AEPSBean {

    /**
     * Every field is text, including amount and balance, so no number format or range is checked
     * here; the code that sets a field decides what it holds.
     */
    private String aepsBankNBIN;
    private String aepsBankName;
    private String aepsUid;
    private String pidData;
    private String aepsAmount;
    private String aepsAvailableBal;
    private String aepsTxnNo;
    private String clientResponse;
    private String localDate;
    /**
     * The field and both of its accessors use the spelling refrenceNo, so code that looks for the
     * field must use that spelling.
     */
    private String refrenceNo;
    private String status;
    private String transactionType;

    /**
     * getFreshInstance replaces this shared instance; no method clears it in place.
     */
    private static AEPSBean instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized AEPSBean getInstance() {
        if (instance == null) {
            instance = new AEPSBean();
        }
        return instance;
    }

    /** Replaces the current instance with an empty one and returns it. */
    public static synchronized AEPSBean getFreshInstance() {
        // Objects fetched from getInstance before this call keep their old values, and only later
        // getInstance calls return the new empty object, so callers must fetch the bean again
        // after a reset.
        instance = new AEPSBean();
        return instance;
    }

    public String getAepsBankNBIN() {
        return aepsBankNBIN;
    }

    public void setAepsBankNBIN(String aepsBankNBIN) {
        this.aepsBankNBIN = aepsBankNBIN;
    }

    public String getAepsBankName() {
        return aepsBankName;
    }

    public void setAepsBankName(String aepsBankName) {
        this.aepsBankName = aepsBankName;
    }

    public String getAepsUid() {
        return aepsUid;
    }

    public void setAepsUid(String aepsUid) {
        this.aepsUid = aepsUid;
    }

    public String getPidData() {
        return pidData;
    }

    public void setPidData(String pidData) {
        this.pidData = pidData;
    }

    public String getAepsAmount() {
        return aepsAmount;
    }

    public void setAepsAmount(String aepsAmount) {
        this.aepsAmount = aepsAmount;
    }

    public String getAepsAvailableBal() {
        return aepsAvailableBal;
    }

    public void setAepsAvailableBal(String aepsAvailableBal) {
        this.aepsAvailableBal = aepsAvailableBal;
    }

    public String getAepsTxnNo() {
        return aepsTxnNo;
    }

    public void setAepsTxnNo(String aepsTxnNo) {
        this.aepsTxnNo = aepsTxnNo;
    }

    public String getClientResponse() {
        return clientResponse;
    }

    public void setClientResponse(String clientResponse) {
        this.clientResponse = clientResponse;
    }

    public String getLocalDate() {
        return localDate;
    }

    public void setLocalDate(String localDate) {
        this.localDate = localDate;
    }

    public String getRefrenceNo() {
        return refrenceNo;
    }

    public void setRefrenceNo(String refrenceNo) {
        this.refrenceNo = refrenceNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
}
