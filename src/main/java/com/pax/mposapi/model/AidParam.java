/*
 * Packs one AID's contactless limits and flags into the record built by serialize: AID bytes at
 * offsets 0 to 16, aidLen at 17, selFlag at 18, the four limits at 19, 23, 27 and 31, and the
 * three flags at 35 to 37.
 */
package com.pax.mposapi.model;

/**
 * Contactless (PBOC) parameters of one AID.
 * Fixed layout of 38 bytes, big-endian numbers, fields in the order declared.
 */
public class AidParam {

    public byte[] aid = new byte[17];
    public byte aidLen;
    public byte selFlag;
    public int floorLimit;
    public int rdClssTxnLmt;
    public int rdCVMLmt;
    public int rdClssFLmt;
    public byte floorLimitFlg;
    public byte transLimitFlg;
    public byte cvmLimitFlg;

    /** Size of the record in bytes. */
    public static final int SIZE = 38;

    public byte[] serialize() {
        byte[] b = new byte[SIZE];
        int off = 0;
        // Copies at most 17 bytes; a shorter aid leaves the rest zero, extra bytes are dropped,
        // and aidLen is written as set, not derived from aid.
        System.arraycopy(aid, 0, b, off, Math.min(aid.length, 17));
        off += 17;
        b[off++] = aidLen;
        b[off++] = selFlag;
        // Each limit is split big-endian by shifting; floorLimit 5000 (0x00001388) becomes 00 00
        // 13 88.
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
        b[off++] = floorLimitFlg;
        b[off++] = transLimitFlg;
        b[off++] = cvmLimitFlg;
        return b;
    }
}
