/*
 * Holds one accepted application's parameters as a mutable bean. Each field's EmvTagDefined tag is
 * how the EMV packager maps it to and from TLV, so the tag numbers, not the field names, fix the
 * wire format. The boxed Integer fields stay null until set, so an unset value can be told apart
 * from 0.
 */
package com.newland.mpos.payswiff.mtype.module.common.emv;

/**
 * An application (AID) the terminal accepts, with its EMV parameters.
 */
public class AIDConfig extends AbstractEmvPackage {

	/**
	 * Uses the same tag 0x9F06 as the rid field of CAPublicKey.
	 */
	@EmvTagDefined(tag = 0x9F06)
	private byte[] aid;
	/** 0: partial AID match allowed, 1: exact match only. */
	@EmvTagDefined(tag = 0xDF01)
	private Integer appSelectIndicator;
	@EmvTagDefined(tag = 0x9F09)
	private byte[] appVersionNumberTerminal;
	/**
	 * The three action-code arrays are stored by reference: neither setters nor getters copy them,
	 * so a caller that changes an array after setting it also changes this config.
	 */
	@EmvTagDefined(tag = 0xDF11)
	private byte[] tacDefault;
	@EmvTagDefined(tag = 0xDF12)
	private byte[] tacOnline;
	@EmvTagDefined(tag = 0xDF13)
	private byte[] tacDenial;
	/** In minor units. */
	@EmvTagDefined(tag = 0x9F1B)
	private Integer terminalFloorLimit;
	@EmvTagDefined(tag = 0xDF14)
	private byte[] defaultDDOL;

	public byte[] getAid() {
		return aid;
	}

	public void setAid(byte[] aid) {
		this.aid = aid;
	}

	public Integer getAppSelectIndicator() {
		return appSelectIndicator;
	}

	public void setAppSelectIndicator(Integer appSelectIndicator) {
		this.appSelectIndicator = appSelectIndicator;
	}

	public byte[] getAppVersionNumberTerminal() {
		return appVersionNumberTerminal;
	}

	public void setAppVersionNumberTerminal(byte[] appVersionNumberTerminal) {
		this.appVersionNumberTerminal = appVersionNumberTerminal;
	}

	public byte[] getTacDefault() {
		return tacDefault;
	}

	public void setTacDefault(byte[] tacDefault) {
		this.tacDefault = tacDefault;
	}

	public byte[] getTacOnline() {
		return tacOnline;
	}

	public void setTacOnline(byte[] tacOnline) {
		this.tacOnline = tacOnline;
	}

	public byte[] getTacDenial() {
		return tacDenial;
	}

	public void setTacDenial(byte[] tacDenial) {
		this.tacDenial = tacDenial;
	}

	public Integer getTerminalFloorLimit() {
		return terminalFloorLimit;
	}

	public void setTerminalFloorLimit(Integer terminalFloorLimit) {
		this.terminalFloorLimit = terminalFloorLimit;
	}

	public byte[] getDefaultDDOL() {
		return defaultDDOL;
	}

	public void setDefaultDDOL(byte[] defaultDDOL) {
		this.defaultDDOL = defaultDDOL;
	}
}
