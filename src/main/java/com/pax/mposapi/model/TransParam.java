package com.pax.mposapi.model;

/**
 * Transaction data given to the contactless entry kernel.
 * Fixed layout of 19 bytes, big-endian numbers, fields in the order declared.
 */
public class TransParam {

    public int amount;
    public int otherAmount;
    public int transNo;
    public byte transType;
    public byte[] transDate = new byte[3];
    public byte[] transTime = new byte[3];

    /** Size of the record in bytes. */
    public static final int SIZE = 19;

    /**
     * Offsets: amount 0..3, otherAmount 4..7, transNo 8..11, transType 12, transDate 13..15,
     * transTime 16..18.
     */
    public byte[] serialize() {
        byte[] b = new byte[SIZE];
        int off = 0;
        b[off++] = (byte) (amount >> 24);
        b[off++] = (byte) (amount >> 16);
        b[off++] = (byte) (amount >> 8);
        b[off++] = (byte) amount;
        b[off++] = (byte) (otherAmount >> 24);
        b[off++] = (byte) (otherAmount >> 16);
        b[off++] = (byte) (otherAmount >> 8);
        b[off++] = (byte) otherAmount;
        b[off++] = (byte) (transNo >> 24);
        b[off++] = (byte) (transNo >> 16);
        b[off++] = (byte) (transNo >> 8);
        b[off++] = (byte) transNo;
        b[off++] = transType;
        // Copies at most 3 bytes and a short array leaves zeros. The offset moves by 3 regardless,
        // so transTime always starts at 16.
        System.arraycopy(transDate, 0, b, off, Math.min(transDate.length, 3));
        off += 3;
        System.arraycopy(transTime, 0, b, off, Math.min(transTime.length, 3));
        off += 3;
        return b;
    }
}
