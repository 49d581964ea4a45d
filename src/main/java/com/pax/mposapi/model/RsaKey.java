package com.pax.mposapi.model;

/**
 * An RSA key to store in the PIN pad.
 * Layout: modulus length in bits (2, BE) | modulus length in bytes (2, BE) | modulus |
 * exponent length (1) | exponent | key info length (1) | key info.
 */
public class RsaKey {

    public int modulusBits;
    public byte[] modulus = new byte[0];
    public byte[] exponent = new byte[0];
    public byte[] keyInfo = new byte[0];

    /**
     * The length varies with the arrays. A 2048-bit key with a 256-byte modulus, a 3-byte exponent
     * and no key info takes 4 + 256 + 1 + 3 + 1 + 0 = 265 bytes. The exponent and key info lengths
     * are single bytes, so each must be at most 255. modulusBits is not checked against the
     * modulus size.
     */
    public byte[] toBytes() {
        byte[] b = new byte[4 + modulus.length + 1 + exponent.length + 1 + keyInfo.length];
        int off = 0;
        // Only the low 16 bits are kept, so 2048 bits goes out as 08 00.
        b[off++] = (byte) (modulusBits >> 8);
        b[off++] = (byte) modulusBits;
        b[off++] = (byte) (modulus.length >> 8);
        b[off++] = (byte) modulus.length;
        System.arraycopy(modulus, 0, b, off, modulus.length);
        off += modulus.length;
        b[off++] = (byte) exponent.length;
        System.arraycopy(exponent, 0, b, off, exponent.length);
        off += exponent.length;
        b[off++] = (byte) keyInfo.length;
        System.arraycopy(keyInfo, 0, b, off, keyInfo.length);
        return b;
    }
}
