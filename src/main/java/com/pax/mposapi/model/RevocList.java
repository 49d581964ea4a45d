package com.pax.mposapi.model;

/**
 * A revoked issuer public key certificate.
 * Fixed layout of 9 bytes, big-endian numbers, fields in the order declared.
 */
public class RevocList {

    public byte[] rid = new byte[5];
    public byte capkIndex;
    public byte[] certSn = new byte[3];

    /** Size of the record in bytes. */
    public static final int SIZE = 9;

    /**
     * RID, key index, then a three-byte certificate serial: 5 + 1 + 3 = 9.
     */
    public byte[] toBytes() {
        byte[] b = new byte[SIZE];
        int off = 0;
        System.arraycopy(rid, 0, b, off, Math.min(rid.length, 5));
        off += 5;
        b[off++] = capkIndex;
        System.arraycopy(certSn, 0, b, off, Math.min(certSn.length, 3));
        off += 3;
        return b;
    }

    /**
     * Gives the same bytes as toBytes.
     */
    public byte[] serialize() {
        return toBytes();
    }
}
