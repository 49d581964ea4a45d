package com.pax.mposapi.model;

/**
 * A tag the kernel should keep from the card, with the largest length it may have.
 * Fixed layout of 3 bytes, big-endian numbers, fields in the order declared.
 */
public class IccTag {

    public short tag;
    public byte maxLen;

    /** Size of the record in bytes. */
    public static final int SIZE = 3;

    /**
     * Tags above 0x7FFF need a cast to short, but the byte casts still give the right bytes:
     * (short) 0x9F26 goes out as 9F 26.
     */
    public byte[] toBytes() {
        byte[] b = new byte[SIZE];
        int off = 0;
        b[off++] = (byte) (tag >> 8);
        b[off++] = (byte) tag;
        b[off++] = maxLen;
        return b;
    }
}
