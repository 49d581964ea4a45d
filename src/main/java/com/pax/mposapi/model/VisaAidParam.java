/*
 * Packs one AID's Visa contactless settings into the 39-byte record that serialize returns. The
 * offsets are fixed, so each field lands at the same position whatever values it holds: aid 0 to
 * 16, aidLen 17, the four limits 18 to 33, ttq 34 to 37, statusCheck 38.
 */
package com.pax.mposapi.model;

/**
 * Visa contactless parameters of one AID.
 * Fixed layout of 39 bytes, big-endian numbers, fields in the order declared.
 */
public class VisaAidParam {

    /**
     * Written to bytes 0 to 16. A shorter array leaves the remaining bytes zero, and bytes past 17
     * are dropped. aidLen is written separately and is not checked against it.
     */
    public byte[] aid = new byte[17];
    public byte aidLen;
    public int floorLimit;
    public int rdClssTxnLmt;
    public int rdCVMLmt;
    public int rdClssFLmt;
    public byte[] ttq = new byte[4];
    public byte statusCheck;

    /** Size of the record in bytes. */
    public static final int SIZE = 39;

    public byte[] serialize() {
        byte[] b = new byte[SIZE];
        int off = 0;
        // Math.min keeps a longer array from overrunning the record. off still advances by the
        // full 17, so aidLen always sits at byte 17.
        System.arraycopy(aid, 0, b, off, Math.min(aid.length, 17));
        off += 17;
        b[off++] = aidLen;
        // Each int goes out high byte first. For example, 1000 (0x000003E8) becomes 00 00 03 E8.
        b[off++] = (byte) (floorLimit >> 24);
        b[off++] = (byte) (floorLimit >> 16);
        b[off++] = (byte) (floorLimit >> 8);
        b[off++] = (byte) floorLimit;
        b[off++] = (byte) (rdClssTxnLmt >> 24);
        b[off++] = (byte) (rdClssTxnLmt >> 16);
        b[off++] = (byte) (rdClssTxnLmt >> 8);
        b[off++] = (byte) rdClssTxnLmt;
        b[off++] = (byte) (rdCVMLmt >> 24);
        b[off++] = (byte) (rdCVMLmt >> 16);
        b[off++] = (byte) (rdCVMLmt >> 8);
        b[off++] = (byte) rdCVMLmt;
        b[off++] = (byte) (rdClssFLmt >> 24);
        b[off++] = (byte) (rdClssFLmt >> 16);
        b[off++] = (byte) (rdClssFLmt >> 8);
        b[off++] = (byte) rdClssFLmt;
        System.arraycopy(ttq, 0, b, off, Math.min(ttq.length, 4));
        off += 4;
        b[off++] = statusCheck;
        return b;
    }
}
