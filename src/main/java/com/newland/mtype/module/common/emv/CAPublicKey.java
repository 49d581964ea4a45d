/*
 * Mutable holder for one CA public key: RID and index identify it, alongside expiry, algorithm
 * indicators, modulus, exponent and checksum, each field tagged for packing. It has a public
 * constructor, unlike AIDConfig's create().
 */
package com.newland.mtype.module.common.emv;

/** A certification authority public key (RID, index, modulus, exponent). */
public class CAPublicKey extends AbstractEmvPackage {

    /**
     * Same tag 9F06 as AIDConfig.aid, so a tag alone does not name its class; EmvTagRef pairs it
     * with an owner.
     */
    @EmvTagDefined(tag = 0x9f06)
    private byte[] rid;

    /**
     * Primitive int fields default to 0, so an index never set cannot be told apart from index 0.
     */
    @EmvTagDefined(tag = 0x9f22)
    private int index;

    @EmvTagDefined(tag = 0xdf05)
    private byte[] expirationDate;

    @EmvTagDefined(tag = 0xdf06)
    private int hashAlgorithmIndicator;

    @EmvTagDefined(tag = 0xdf07)
    private int publicKeyAlgorithmIndicator;

    /**
     * Modulus DF02, checksum DF03, exponent DF04: the fields are declared modulus, exponent,
     * checksum, not in tag order.
     */
    @EmvTagDefined(tag = 0xdf02)
    private byte[] modulus;

    @EmvTagDefined(tag = 0xdf04)
    private byte[] exponent;

    @EmvTagDefined(tag = 0xdf03)
    private byte[] checkSum;

    public CAPublicKey() {
    }

    public byte[] getRid() {
        return rid;
    }

    public void setRid(byte[] rid) {
        this.rid = rid;
    }

    public int getIndex() {
        return index;
    }

    /**
     * No range check: any int is stored.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public byte[] getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(byte[] expirationDate) {
        this.expirationDate = expirationDate;
    }

    public int getHashAlgorithmIndicator() {
        return hashAlgorithmIndicator;
    }

    public void setHashAlgorithmIndicator(int hashAlgorithmIndicator) {
        this.hashAlgorithmIndicator = hashAlgorithmIndicator;
    }

    public int getPublicKeyAlgorithmIndicator() {
        return publicKeyAlgorithmIndicator;
    }

    public void setPublicKeyAlgorithmIndicator(int publicKeyAlgorithmIndicator) {
        this.publicKeyAlgorithmIndicator = publicKeyAlgorithmIndicator;
    }

    public byte[] getModulus() {
        return modulus;
    }

    public void setModulus(byte[] modulus) {
        this.modulus = modulus;
    }

    public byte[] getExponent() {
        return exponent;
    }

    public void setExponent(byte[] exponent) {
        this.exponent = exponent;
    }

    public byte[] getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(byte[] checkSum) {
        this.checkSum = checkSum;
    }
}
