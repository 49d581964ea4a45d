package com.pax.mposapi.model;

/**
 * One tag value to set in the integrated contactless service; sent as a fixed 32-byte record.
 * Fixed layout of 32 bytes, big-endian numbers, fields in the order declared.
 */
public class TlvSetting {

    public int tag;
    public byte length;
    public byte[] value = new byte[27];

    /** Size of the record in bytes. */
    public static final int SIZE = 32;

    /**
     * The tag always takes four bytes, so 0x9F1A goes out as 00 00 9F 1A. length is written as
     * given, not taken from value.
     */
    public byte[] serialize() {
        byte[] b = new byte[SIZE];
        int off = 0;
        b[off++] = (byte) (tag >> 24);
        b[off++] = (byte) (tag >> 16);
        b[off++] = (byte) (tag >> 8);
        b[off++] = (byte) tag;
        b[off++] = length;
        System.arraycopy(value, 0, b, off, Math.min(value.length, 27));
        off += 27;
        return b;
    }
}
