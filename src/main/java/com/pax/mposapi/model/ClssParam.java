package com.pax.mposapi.model;

/**
 * Contactless limits the contact kernel applies when it switches to contactless.
 * Fixed layout of 14 bytes, big-endian numbers, fields in the order declared.
 */
public class ClssParam {

    public byte transType;
    public int floorLimit;
    public int cvmLimit;
    public int transLimit;
    public byte statusCheck;

    /** Size of the record in bytes. */
    public static final int SIZE = 14;

    /**
     * transType and statusCheck surround the three limits, giving 1 + 3 × 4 + 1 = 14 bytes. Limits
     * go out big-endian, so 2000 (0x7D0) becomes 00 00 07 D0.
     */
    public byte[] toBytes() {
        byte[] b = new byte[SIZE];
        int off = 0;
        b[off++] = transType;
        b[off++] = (byte) (floorLimit >> 24);
        b[off++] = (byte) (floorLimit >> 16);
        b[off++] = (byte) (floorLimit >> 8);
        b[off++] = (byte) floorLimit;
        b[off++] = (byte) (cvmLimit >> 24);
        b[off++] = (byte) (cvmLimit >> 16);
        b[off++] = (byte) (cvmLimit >> 8);
        b[off++] = (byte) cvmLimit;
        b[off++] = (byte) (transLimit >> 24);
        b[off++] = (byte) (transLimit >> 16);
        b[off++] = (byte) (transLimit >> 8);
        b[off++] = (byte) transLimit;
        b[off++] = statusCheck;
        return b;
    }
}
