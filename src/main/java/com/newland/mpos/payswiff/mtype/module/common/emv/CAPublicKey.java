/*
 * Describes one CA public key whose tagged fields the EMV packager moves to and from TLV. The full
 * constructor takes everything but the RID, which stays null until setRid. Only rid and index have
 * setters.
 */
package com.newland.mpos.payswiff.mtype.module.common.emv;

/**
 * A certification authority public key, named by its RID and index.
 */
public class CAPublicKey extends AbstractEmvPackage {

	@EmvTagDefined(tag = 0x9F06)
	private byte[] rid;
	@EmvTagDefined(tag = 0x9F22)
	private Integer index;
	/** Expiry date, YYYYMMDD. */
	@EmvTagDefined(tag = 0xDF05)
	private String expirationDate;
	@EmvTagDefined(tag = 0xDF02)
	private byte[] modulus;
	@EmvTagDefined(tag = 0xDF04)
	private byte[] exponent;
	/** SHA-1 of RID, index, modulus and exponent. */
	@EmvTagDefined(tag = 0xDF03)
	private byte[] checksum;

	public CAPublicKey() {
	}

	/**
	 * Boxes the int index, so a key built here never has a null index.
	 */
	public CAPublicKey(int index, String expirationDate, byte[] modulus, byte[] exponent, byte[] checksum) {
		this.index = index;
		this.expirationDate = expirationDate;
		this.modulus = modulus;
		this.exponent = exponent;
		this.checksum = checksum;
	}

	public byte[] getRid() {
		return rid;
	}

	public void setRid(byte[] rid) {
		this.rid = rid;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public byte[] getModulus() {
		return modulus;
	}

	public byte[] getExponent() {
		return exponent;
	}

	public byte[] getChecksum() {
		return checksum;
	}
}
