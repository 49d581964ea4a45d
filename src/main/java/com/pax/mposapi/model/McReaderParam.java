/*
 * Packs MasterCard contactless reader settings into a fixed 71-byte array, with fields in
 * declaration order. There is no reading direction.
 */
package com.pax.mposapi.model;

/**
 * MasterCard contactless reader parameters.
 * Fixed layout of 71 bytes, big-endian numbers, fields in the order declared.
 */
public class McReaderParam {

    public byte[] merchName = new byte[40];
    public byte[] merchCateCode = new byte[2];
    public byte[] merchId = new byte[15];
    public byte[] termId = new byte[8];
    public byte terminalType;
    public byte[] countryCode = new byte[2];
    public byte[] transCurrCode = new byte[2];
    public byte transCurrExp;

    /** Size of the record in bytes. */
    public static final int SIZE = 71;

    public byte[] serialize() {
        byte[] b = new byte[SIZE];
        int off = 0;
        // Each copy writes at most the declared width, and off then moves by that full width. A
        // short merchant name is therefore padded with zeros, and a long one is cut at 40 bytes,
        // leaving later fields at fixed offsets.
        System.arraycopy(merchName, 0, b, off, Math.min(merchName.length, 40));
        off += 40;
        System.arraycopy(merchCateCode, 0, b, off, Math.min(merchCateCode.length, 2));
        off += 2;
        System.arraycopy(merchId, 0, b, off, Math.min(merchId.length, 15));
        off += 15;
        System.arraycopy(termId, 0, b, off, Math.min(termId.length, 8));
        off += 8;
        b[off++] = terminalType;
        System.arraycopy(countryCode, 0, b, off, Math.min(countryCode.length, 2));
        off += 2;
        System.arraycopy(transCurrCode, 0, b, off, Math.min(transCurrCode.length, 2));
        off += 2;
        b[off++] = transCurrExp;
        return b;
    }
}
