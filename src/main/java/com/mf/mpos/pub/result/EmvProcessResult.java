/*
 * Holds the card number, holder certificate type and number, and holder authentication flag from
 * an EMV process step. Each field is set and read through plain accessors.
 */
package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

public class EmvProcessResult extends CommResult {
	private String cardNo;// 卡号
	private String certificateType;// 持卡人证件类型
	private String certificateNo;// 持卡人证件号码
	private CommEnum.EnumCardHolderAuthentication authentication;// 持卡人认证标志

	/**
	 * Null until setAuthentication is called.
	 */
	public CommEnum.EnumCardHolderAuthentication getAuthentication() {
		return authentication;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getCertificateNo() {
		return certificateNo;
	}

	public String getCertificateType() {
		return certificateType;
	}

	public void setAuthentication(CommEnum.EnumCardHolderAuthentication authentication) {
		this.authentication = authentication;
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

}
