package com.pax.mposapi.model;

/**
 * Application unlock data for the contactless entry kernel.
 * Fixed layout of 19 bytes, big-endian numbers, fields in the order declared.
 */
public class UnlockAppParam {

    public byte unlockFlag;
    public byte[] aid = new byte[17];
    public byte aidLen;

    /** Size of the record in bytes. */
    public static final int SIZE = 19;

    /**
     * unlockFlag at 0, aid at 1..17, aidLen at 18. Unused aid bytes stay zero.
     */
    public byte[] serialize() {
        byte[] b = new byte[SIZE];
        int off = 0;
        b[off++] = unlockFlag;
        System.arraycopy(aid, 0, b, off, Math.min(aid.length, 17));
        off += 17;
        b[off++] = aidLen;
        return b;
    }
}
