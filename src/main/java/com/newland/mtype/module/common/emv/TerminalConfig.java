package com.newland.mtype.module.common.emv;

/** Terminal parameters of the EMV kernel. */
public class TerminalConfig extends AbstractEmvPackage {

    @EmvTagDefined(tag = 0x9f4e)
    private String merchantName;

    @EmvTagDefined(tag = 0x9f16)
    private String merchantId;

    @EmvTagDefined(tag = 0x9f1c)
    private String terminalId;

    @EmvTagDefined(tag = 0x9f33)
    private byte[] terminalCapabilities;

    @EmvTagDefined(tag = 0x9f40)
    private byte[] additionalTerminalCapabilities;

    @EmvTagDefined(tag = 0x9f35)
    private int terminalType;

    @EmvTagDefined(tag = 0x9f1a)
    private String terminalCountryCode;

    @EmvTagDefined(tag = 0x5f2a)
    private String transactionCurrencyCode;

    @EmvTagDefined(tag = 0x5f36)
    private int transactionCurrencyExp;

    @EmvTagDefined(tag = 0x9f15)
    private byte[] merchantCategoryCode;

    public TerminalConfig() {
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public byte[] getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public void setTerminalCapabilities(byte[] terminalCapabilities) {
        this.terminalCapabilities = terminalCapabilities;
    }

    public byte[] getAdditionalTerminalCapabilities() {
        return additionalTerminalCapabilities;
    }

    public void setAdditionalTerminalCapabilities(byte[] additionalTerminalCapabilities) {
        this.additionalTerminalCapabilities = additionalTerminalCapabilities;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public String getTerminalCountryCode() {
        return terminalCountryCode;
    }

    public void setTerminalCountryCode(String terminalCountryCode) {
        this.terminalCountryCode = terminalCountryCode;
    }

    public String getTransactionCurrencyCode() {
        return transactionCurrencyCode;
    }

    public void setTransactionCurrencyCode(String transactionCurrencyCode) {
        this.transactionCurrencyCode = transactionCurrencyCode;
    }

    public int getTransactionCurrencyExp() {
        return transactionCurrencyExp;
    }

    public void setTransactionCurrencyExp(int transactionCurrencyExp) {
        this.transactionCurrencyExp = transactionCurrencyExp;
    }

    public byte[] getMerchantCategoryCode() {
        return merchantCategoryCode;
    }

    public void setMerchantCategoryCode(byte[] merchantCategoryCode) {
        this.merchantCategoryCode = merchantCategoryCode;
    }
}
