/*
 * Holds the result flag and raw signature bytes of an electronic signature operation, set and read
 * through plain accessors.
 */
package com.mf.mpos.pub.result;

/**
 * 电子签名结果类
 *
 */
public class ElecSignResult extends CommResult {
	/**
	 * 执行结果
	 */
	private boolean result;
	/**
	 * 电子签名数据
	 */
	private byte[] signData;

	public byte[] getSignData() {
		return signData;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setSignData(byte[] signData) {
		this.signData = signData;
	}

}
