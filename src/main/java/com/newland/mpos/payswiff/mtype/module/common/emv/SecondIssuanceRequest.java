/*
 * Carries the host's answer to onRequestOnline into EmvTransController.secondIssuance. It is a
 * mutable bean whose tagged fields the EMV packager turns into TLV, and all four fields start
 * null.
 */
package com.newland.mpos.payswiff.mtype.module.common.emv;

/**
 * The issuer's answer to an online request, handed back to the card.
 */
public class SecondIssuanceRequest extends AbstractEmvPackage {

	/** "00" approves. */
	@EmvTagDefined(tag = 0x8A)
	private String authorisationResponseCode;
	/**
	 * The authentication data and both script templates are raw byte arrays, stored by reference
	 * and not copied.
	 */
	@EmvTagDefined(tag = 0x91)
	private byte[] issuerAuthenticationData;
	/**
	 * Each script template has its own field under its own tag, so the two are never merged.
	 */
	@EmvTagDefined(tag = 0x71)
	private byte[] issuerScriptTemplate1;
	@EmvTagDefined(tag = 0x72)
	private byte[] issuerScriptTemplate2;

	public String getAuthorisationResponseCode() {
		return authorisationResponseCode;
	}

	public void setAuthorisationResponseCode(String authorisationResponseCode) {
		this.authorisationResponseCode = authorisationResponseCode;
	}

	public byte[] getIssuerAuthenticationData() {
		return issuerAuthenticationData;
	}

	public void setIssuerAuthenticationData(byte[] issuerAuthenticationData) {
		this.issuerAuthenticationData = issuerAuthenticationData;
	}

	public byte[] getIssuerScriptTemplate1() {
		return issuerScriptTemplate1;
	}

	public void setIssuerScriptTemplate1(byte[] issuerScriptTemplate1) {
		this.issuerScriptTemplate1 = issuerScriptTemplate1;
	}

	public byte[] getIssuerScriptTemplate2() {
		return issuerScriptTemplate2;
	}

	public void setIssuerScriptTemplate2(byte[] issuerScriptTemplate2) {
		this.issuerScriptTemplate2 = issuerScriptTemplate2;
	}
}
