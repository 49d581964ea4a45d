/*
 * Holds the terminal-wide EMV parameters that EmvModule.setTrmnlParams takes. It is a mutable bean
 * whose tagged fields the EMV packager writes as TLV. Codes and identifiers are Strings, while the
 * type and capability fields are raw bytes. Every field starts null, and the setters store what
 * they receive without checks or copies.
 */
package com.newland.mpos.payswiff.mtype.module.common.emv;

/**
 * The terminal's EMV parameters.
 */
public class TerminalConfig extends AbstractEmvPackage {

	/** ISO 3166 numeric, e.g. "0356" for India. */
	@EmvTagDefined(tag = 0x9F1A)
	private String terminalCountryCode;
	/** ISO 4217 numeric, e.g. "0356" for the rupee. */
	@EmvTagDefined(tag = 0x5F2A)
	private String transactionCurrencyCode;
	/**
	 * This is a field of the bean; EmvModule also has its own separate setEmvTerminalType call.
	 */
	@EmvTagDefined(tag = 0x9F35)
	private byte[] terminalType;
	@EmvTagDefined(tag = 0x9F33)
	private byte[] terminalCapabilities;
	@EmvTagDefined(tag = 0x9F40)
	private byte[] additionalTerminalCapabilities;
	/**
	 * No length or format is checked here, so any padding the device needs must already be in the
	 * string.
	 */
	@EmvTagDefined(tag = 0x9F1C)
	private String terminalIdentification;
	@EmvTagDefined(tag = 0x9F16)
	private String merchantIdentifier;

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

	public byte[] getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(byte[] terminalType) {
		this.terminalType = terminalType;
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

	public String getTerminalIdentification() {
		return terminalIdentification;
	}

	public void setTerminalIdentification(String terminalIdentification) {
		this.terminalIdentification = terminalIdentification;
	}

	public String getMerchantIdentifier() {
		return merchantIdentifier;
	}

	public void setMerchantIdentifier(String merchantIdentifier) {
		this.merchantIdentifier = merchantIdentifier;
	}
}
