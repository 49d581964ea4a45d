package com.newland.mpos.payswiff.mtype.module.common.emv;

/**
 * Asks the device to return some tags of a transaction encrypted: plainTag lists the tags returned in clear,
 * encryTag those returned encrypted under the device key at keyIndex (both as hex tag strings, e.g. "5A5F24").
 */
public class PBOCEncryConfig {

	private final int keyIndex;
	/**
	 * Two hex characters per tag byte, with tags concatenated: "5A5F24" is tags 5A and 5F24.
	 */
	private final String plainTag;
	private final String encryTag;

	public PBOCEncryConfig(int keyIndex, String plainTag, String encryTag) {
		this.keyIndex = keyIndex;
		this.plainTag = plainTag;
		this.encryTag = encryTag;
	}

	public int getKeyIndex() {
		return keyIndex;
	}

	public String getPlainTag() {
		return plainTag;
	}

	public String getEncryTag() {
		return encryTag;
	}
}
