/*
 * Holds the parameters of an EMV transaction request as plain fields on top of AbstractEmvPackage,
 * each marked with an EMV tag number through @EmvTagDefined. Amounts are kept as strings and the
 * other values as ints or raw byte arrays, stored and returned with no checks. Entry mode starts
 * at 0 and online processing starts enabled. The online flag is kept as an int, 1 or 0, behind
 * boolean accessors.
 */
package com.newland.mpos.payswiff.me.emv.flow;

import com.newland.mpos.payswiff.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTagDefined;

public class EmvParams  extends AbstractEmvPackage {

	public static final int EMPTY_FLAG_A = 0;
	public static final int EMPTY_FLAG_B = 1;

    public static final int ZERO_FLAG_A = 0;
    public static final int ONE_FLAG_B = 1;

	/**
	 * No format or range check happens here; the string is kept exactly as the caller passes it.
	 */
	@EmvTagDefined(tag = 0x9f02)
	private String amount;
	@EmvTagDefined(tag = 0x9f03)
	private String otherAmount;

	@EmvTagDefined(tag = 0x009c)
	private int transType;
	@EmvTagDefined(tag = 0xDF7C)
	private int terminalCapability;
	@EmvTagDefined(tag = 0xDF71)
	private int pinTryCount;
	@EmvTagDefined(tag = 0xDF73)
	private int cardType;
	@EmvTagDefined(tag = 0xDF74)
	private byte[] cardAid;
	@EmvTagDefined(tag = 0xDF35)
	private byte[] tlvData;
	@EmvTagDefined(tag = 0xDF1A)
	private int transStatus;
	@EmvTagDefined(tag = 0xDF1B)
	private byte[] cardData;
	@EmvTagDefined(tag = 0xDF1D)
	private byte[] onlineData;
	@EmvTagDefined(tag = 0x9F35)
	private byte[] issuerData;

	/**
	 * 模式
	 */
	@EmvTagDefined(tag = 0XDF70)
	private int entryMode = EMPTY_FLAG_A;

	/**
	 * Holds ONE_FLAG_B or ZERO_FLAG_A. setOnlineEnabled writes only these two values, and
	 * isOnlineEnabled treats any value other than 1 as disabled.
	 */
	@EmvTagDefined(tag = 0XDF72)
	private int onlineEnabled = ONE_FLAG_B;

	public void setTransStatus(int transStatus) {
		this.transStatus = transStatus;

	}

	/**
	 * 设置交易金额
	 */

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setOnlineEnabled(boolean onlineEnabled) {
		// true maps to 1 and false to 0.
		this.onlineEnabled = onlineEnabled ? ONE_FLAG_B : ZERO_FLAG_A;
	}

	public void setIssuerData(byte[] issuerData) {
		this.issuerData = issuerData;
	}

	public byte[] getIssuerData() {
		return issuerData;
	}

	public void setTransType(int transType) {
		this.transType = transType;
	}

	public void setOtherAmount(String otherAmount) {
		this.otherAmount = otherAmount;
	}

	public void setOnlineData(byte[] onlineData) {
		this.onlineData = onlineData;
	}

	public byte[] getOnlineData() {
		return onlineData;
	}

	public void setEntryMode(int entryMode) {

		this.entryMode = entryMode;
	}

	public void setCardData(byte[] cardData) {
		this.cardData = cardData;
	}

	public byte[] getCardData() {
		return cardData;
	}

	public int getTransStatus() {
		return transStatus;
	}

	public void setPinTryCount(int pinTryCount) {
		this.pinTryCount = pinTryCount;
	}

	/**
	 * The array is stored by reference, so later changes the caller makes to it show through here;
	 * the other byte[] setters and getters behave the same way.
	 */
	public void setCardAid(byte[] cardAid) {
		this.cardAid = cardAid;
	}

	public String getAmount() {
		return amount;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public void setTlvData(byte[] tlvData) {
		this.tlvData = tlvData;
	}

	public String getOtherAmount() {
		return otherAmount;
	}

	public void setTerminalCapability(int terminalCapability) {
		this.terminalCapability = terminalCapability;
	}

	public int getTransType() {
		return transType;
	}

	public int getEntryMode() {
		return entryMode;
	}

	public int getPinTryCount() {
		return pinTryCount;
	}

	public boolean isOnlineEnabled() {
		return onlineEnabled == ONE_FLAG_B;
	}

	public int getCardType() {
		return cardType;
	}

	public byte[] getCardAid() {
		return cardAid;
	}

	public byte[] getTlvData() {
		return tlvData;
	}

	public int getTerminalCapability() {
		return terminalCapability;
	}
}
