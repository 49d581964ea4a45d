/*
 * Mutable record of an EMV transaction that the kernel hands over at each step, holding the step
 * result, card fields, cryptogram and verification data, amounts, date, CVM result, response code
 * and script result, each tagged for packing. Text, amounts and dates are Strings, other values
 * raw bytes, and every field is null until set.
 */
package com.newland.mtype.module.common.emv;

/** Data of an EMV transaction the kernel reports at each step (DF75: the step's result). */
public class EmvTransInfo extends AbstractEmvPackage {

    /**
     * Integer, so null means no result was set; DF75 is a private-class tag (first byte top bits
     * 11).
     */
    @EmvTagDefined(tag = 0xdf75)
    private Integer executeRslt;

    /**
     * These four card fields share tags 5A, 5F34, 5F24 and 57 with EmvCardInfo.
     */
    @EmvTagDefined(tag = 0x5a)
    private String cardNo;

    @EmvTagDefined(tag = 0x5f34)
    private String cardSequenceNumber;

    @EmvTagDefined(tag = 0x5f24)
    private String cardExpirationDate;

    @EmvTagDefined(tag = 0x57)
    private byte[] track_2_eqv_data;

    /**
     * 9F1E is held as a String, while most binary tags here stay byte[].
     */
    @EmvTagDefined(tag = 0x9f1e)
    private String interface_device_serial_number;

    /**
     * 9F26 and the 9F27 below are kept as raw bytes, with no length check.
     */
    @EmvTagDefined(tag = 0x9f26)
    private byte[] appCryptogram;

    @EmvTagDefined(tag = 0x9f27)
    private byte[] cryptogramInformationData;

    /**
     * Tag 95 is one byte: 0x95 & 0x1F = 0x15, not 0x1F; 9B, 82, 8A and 4F are single-byte too.
     */
    @EmvTagDefined(tag = 0x95)
    private byte[] terminalVerificationResults;

    @EmvTagDefined(tag = 0x9b)
    private byte[] transactionStatusInformation;

    @EmvTagDefined(tag = 0x9f36)
    private byte[] applicationTransactionCounter;

    @EmvTagDefined(tag = 0x9f10)
    private byte[] issuerApplicationData;

    /**
     * Raw bytes; within this class only setUnpredictableNumber fills it.
     */
    @EmvTagDefined(tag = 0x9f37)
    private byte[] unpredictableNumber;

    @EmvTagDefined(tag = 0x82)
    private byte[] applicationInterchangeProfile;

    /**
     * Tag 4F, not the 9F06 that AIDConfig.aid uses, so the two aid fields are packed under
     * different tags.
     */
    @EmvTagDefined(tag = 0x4f)
    private byte[] aid;

    /**
     * Tag 50 is one byte (0x50 & 0x1F = 0x10); the label is a String.
     */
    @EmvTagDefined(tag = 0x50)
    private String applicationLabel;

    /**
     * Amounts are Strings with no format check here; 9F03 below holds the other amount beside this
     * one.
     */
    @EmvTagDefined(tag = 0x9f02)
    private String amountAuthorisedNumeric;

    @EmvTagDefined(tag = 0x9f03)
    private String amountOtherNumeric;

    /**
     * 9A is one byte, since 0x9A & 0x1F = 0x1A; the date is a String with no format check.
     */
    @EmvTagDefined(tag = 0x9a)
    private String transactionDate;

    @EmvTagDefined(tag = 0x9f34)
    private byte[] cvmRslt;

    @EmvTagDefined(tag = 0x8a)
    private String authorisationResponseCode;

    /**
     * DF31 is private class like DF75; the script result is raw bytes.
     */
    @EmvTagDefined(tag = 0xdf31)
    private byte[] scriptExecuteRslt;

    /**
     * Public no-argument constructor; every field starts null.
     */
    public EmvTransInfo() {
    }

    public Integer getExecuteRslt() {
        return executeRslt;
    }

    /**
     * Accepts null, returning the step result to unset.
     */
    public void setExecuteRslt(Integer executeRslt) {
        this.executeRslt = executeRslt;
    }

    /**
     * Returns the String as stored, or null if it was never set.
     */
    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public void setCardSequenceNumber(String cardSequenceNumber) {
        this.cardSequenceNumber = cardSequenceNumber;
    }

    public String getCardExpirationDate() {
        return cardExpirationDate;
    }

    public void setCardExpirationDate(String cardExpirationDate) {
        this.cardExpirationDate = cardExpirationDate;
    }

    public byte[] getTrack_2_eqv_data() {
        return track_2_eqv_data;
    }

    public void setTrack_2_eqv_data(byte[] track_2_eqv_data) {
        // Stores the caller's array itself, not a copy; every byte[] setter here does the same.
        this.track_2_eqv_data = track_2_eqv_data;
    }

    public String getInterface_device_serial_number() {
        return interface_device_serial_number;
    }

    public void setInterface_device_serial_number(String interface_device_serial_number) {
        this.interface_device_serial_number = interface_device_serial_number;
    }

    public byte[] getAppCryptogram() {
        return appCryptogram;
    }

    public void setAppCryptogram(byte[] appCryptogram) {
        this.appCryptogram = appCryptogram;
    }

    public byte[] getCryptogramInformationData() {
        return cryptogramInformationData;
    }

    public void setCryptogramInformationData(byte[] cryptogramInformationData) {
        this.cryptogramInformationData = cryptogramInformationData;
    }

    public byte[] getTerminalVerificationResults() {
        return terminalVerificationResults;
    }

    public void setTerminalVerificationResults(byte[] terminalVerificationResults) {
        this.terminalVerificationResults = terminalVerificationResults;
    }

    public byte[] getTransactionStatusInformation() {
        return transactionStatusInformation;
    }

    public void setTransactionStatusInformation(byte[] transactionStatusInformation) {
        this.transactionStatusInformation = transactionStatusInformation;
    }

    public byte[] getApplicationTransactionCounter() {
        return applicationTransactionCounter;
    }

    public void setApplicationTransactionCounter(byte[] applicationTransactionCounter) {
        this.applicationTransactionCounter = applicationTransactionCounter;
    }

    public byte[] getIssuerApplicationData() {
        return issuerApplicationData;
    }

    public void setIssuerApplicationData(byte[] issuerApplicationData) {
        this.issuerApplicationData = issuerApplicationData;
    }

    public byte[] getUnpredictableNumber() {
        return unpredictableNumber;
    }

    public void setUnpredictableNumber(byte[] unpredictableNumber) {
        this.unpredictableNumber = unpredictableNumber;
    }

    public byte[] getApplicationInterchangeProfile() {
        return applicationInterchangeProfile;
    }

    public void setApplicationInterchangeProfile(byte[] applicationInterchangeProfile) {
        this.applicationInterchangeProfile = applicationInterchangeProfile;
    }

    public byte[] getAid() {
        return aid;
    }

    public void setAid(byte[] aid) {
        this.aid = aid;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public void setApplicationLabel(String applicationLabel) {
        this.applicationLabel = applicationLabel;
    }

    public String getAmountAuthorisedNumeric() {
        return amountAuthorisedNumeric;
    }

    public void setAmountAuthorisedNumeric(String amountAuthorisedNumeric) {
        this.amountAuthorisedNumeric = amountAuthorisedNumeric;
    }

    public String getAmountOtherNumeric() {
        return amountOtherNumeric;
    }

    public void setAmountOtherNumeric(String amountOtherNumeric) {
        this.amountOtherNumeric = amountOtherNumeric;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public byte[] getCvmRslt() {
        return cvmRslt;
    }

    public void setCvmRslt(byte[] cvmRslt) {
        this.cvmRslt = cvmRslt;
    }

    public String getAuthorisationResponseCode() {
        return authorisationResponseCode;
    }

    public void setAuthorisationResponseCode(String authorisationResponseCode) {
        this.authorisationResponseCode = authorisationResponseCode;
    }

    public byte[] getScriptExecuteRslt() {
        return scriptExecuteRslt;
    }

    public void setScriptExecuteRslt(byte[] scriptExecuteRslt) {
        this.scriptExecuteRslt = scriptExecuteRslt;
    }
}
