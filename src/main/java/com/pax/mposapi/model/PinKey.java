package com.pax.mposapi.model;

/**
 * The ICC's public key for offline enciphered PIN (277-byte block).
 * Fixed layout of 277 bytes, big-endian numbers, fields in the order declared.
 */
public class PinKey {

    public int modulusLen;
    public byte[] modulus = new byte[256];
    public byte[] exponent = new byte[4];
    public byte iccRandomLen;
    public byte[] iccRandom = new byte[12];

    /** Size of the record in bytes. */
    public static final int SIZE = 277;

    /**
     * modulusLen takes four bytes while iccRandomLen takes one. A 128-byte modulus sets 00 00 00
     * 80, and modulus always fills its 256-byte slot, with trailing zeros after shorter keys.
     */
    public byte[] toBytes() {
        byte[] b = new byte[SIZE];
        int off = 0;
        b[off++] = (byte) (modulusLen >> 24);
        b[off++] = (byte) (modulusLen >> 16);
        b[off++] = (byte) (modulusLen >> 8);
        b[off++] = (byte) modulusLen;
        System.arraycopy(modulus, 0, b, off, Math.min(modulus.length, 256));
        off += 256;
        System.arraycopy(exponent, 0, b, off, Math.min(exponent.length, 4));
        off += 4;
        b[off++] = iccRandomLen;
        System.arraycopy(iccRandom, 0, b, off, Math.min(iccRandom.length, 12));
        off += 12;
        return b;
    }
}
