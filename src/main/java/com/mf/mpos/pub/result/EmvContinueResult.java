/*
 * Carries the outcome of an EMV continue step: the process result code, card number, holder
 * certificate data, holder authentication result, offline PIN try count and a bypass byte. The
 * caller fills these through setters and reads them through getters, with no logic between them.
 * emvProcessResult starts as UNKNOW, so it is never null unless set to null. The other object
 * fields stay null and the byte fields stay 0 until set.
 */
package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

public class EmvContinueResult extends CommResult{
	/**
	 * EMV交易流程处理结果码
	 */
	private CommEnum.EnumEmvProcessResult emvProcessResult = CommEnum.EnumEmvProcessResult.UNKNOW;
	/**
	 * Ic卡的卡号
	 */
	private String cardNo;
	/**
	 * 持卡人证件号码
	 */
	private String certificateNo;
	/**
	 * 持卡人证件类型
	 */
	private String certificateType;
	/**
	 * 持卡人认证结果
	 */
	private CommEnum.EnumCardHolderAuthentication cardHolderAuthentication;
	/**
	 * 脱机密码尝试次数
	 */
	private byte offlinePinTimes;
	/**
	 * 是否旁路现金
	 */
	private byte byPass;
	public String getCardNo() {
		return cardNo;
	}
	public String getCertificateNo() {
		return certificateNo;
	}
	public String getCertificateType() {
		return certificateType;
	}
	public CommEnum.EnumCardHolderAuthentication getCardHolderAuthentication() {
		return cardHolderAuthentication;
	}
	public CommEnum.EnumEmvProcessResult getEmvProcessResult() {
		return emvProcessResult;
	}
	/**
	 * The count is a signed Java byte, so a stored value above 127 reads back negative.
	 */
	public byte getOfflinePinTimes() {
		return offlinePinTimes;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}
	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}
	public void setCardHolderAuthentication(
			CommEnum.EnumCardHolderAuthentication cardHolderAuthentication) {
		this.cardHolderAuthentication = cardHolderAuthentication;
	}
	public void setEmvProcessResult(CommEnum.EnumEmvProcessResult emvProcessResult) {
		this.emvProcessResult = emvProcessResult;
	}
	public void setOfflinePinTimes(byte offlinePinTimes) {
		this.offlinePinTimes = offlinePinTimes;
	}
	/**
	 * The raw byte is returned as stored, with no mapping to a meaning.
	 */
	public byte getByPass() {
		return byPass;
	}
	public void setByPass(byte byPass) {
		this.byPass = byPass;
	}
	
}
