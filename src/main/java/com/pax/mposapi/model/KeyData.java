package com.pax.mposapi.model;

/**
 * A DES key to load: the key it is encrypted under (source) and where it goes (destination).
 * Fixed layout of 29 bytes, big-endian numbers, fields in the order declared.
 */
public class KeyData {

    public byte srcKeyType;
    public byte srcKeyIndex;
    public byte dstKeyType;
    public byte dstKeyIndex;
    public byte dstKeyLen;
    public byte[] dstKeyValue = new byte[24];

    /** Size of the record in bytes. */
    public static final int SIZE = 29;

    /**
     * dstKeyValue always takes 24 bytes, so a 16-byte key leaves eight zeros behind it. dstKeyLen
     * is written as given and is not checked against the array.
     */
    public byte[] toBytes() {
        byte[] b = new byte[SIZE];
        int off = 0;
        b[off++] = srcKeyType;
        b[off++] = srcKeyIndex;
        b[off++] = dstKeyType;
        b[off++] = dstKeyIndex;
        b[off++] = dstKeyLen;
        System.arraycopy(dstKeyValue, 0, b, off, Math.min(dstKeyValue.length, 24));
        off += 24;
        return b;
    }
}
