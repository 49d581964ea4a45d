/*
 * Holds a public key import outcome flag and the key bytes, set and read through plain accessors.
 */
package com.mf.mpos.pub.result;

/**
 * 公钥导入结果
 *
 */
public class LoadPublicKeyResult extends CommResult {
	/**
	 * 导入结果
	 */
	private boolean loadResult;
	/**
	 * 公钥信息
	 */
	private byte[] publicKey;

	public byte[] getPublicKey() {
		return publicKey;
	}

	public boolean isLoadResult() {
		return loadResult;
	}

	public void setLoadResult(boolean loadResult) {
		this.loadResult = loadResult;
	}

	public void setPublicKey(byte[] publicKey) {
		this.publicKey = publicKey;
	}

}
