/*
 * Holds a currency code and an electronic cash balance as raw bytes, with no decoding.
 */
package com.mf.mpos.pub.result;

/**
 * 查询qPboc卡余额结果信息类
 */
public class QueryECBalanceResult extends CommResult {

	private byte[] currencyCode;// 货币代码
	private byte[] ecBalance;// 电子现金余额

	public byte[] getCurrencyCode() {
		return currencyCode;
	}

	public byte[] getEcBalance() {
		return ecBalance;
	}

	public void setCurrencyCode(byte[] currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setEcBalance(byte[] ecBalance) {
		this.ecBalance = ecBalance;
	}

}
