/*
 * Packs one AID's entry-kernel pre-processing limits into a fixed 37-byte array in declaration
 * order.
 */
package com.pax.mposapi.model;

/**
 * Pre-processing limits of one AID for the entry kernel.
 * Fixed layout of 37 bytes, big-endian numbers, fields in the order declared.
 */
public class PreProcInfo {

    public byte[] aid = new byte[17];
    public byte aidLen;
    public byte kernelType;
    public int rdClssTxnLmt;
    public int rdCVMLmt;
    public int rdClssFLmt;
    public int termFLmt;
    public byte statusCheckFlg;
    public byte zeroAmtNoAllowed;

    /** Size of the record in bytes. */
    public static final int SIZE = 37;

    public byte[] serialize() {
        byte[] b = new byte[SIZE];
        int off = 0;
        // aid fills bytes 0-16 whatever aidLen says. aidLen and kernelType follow at 17 and 18.
        System.arraycopy(aid, 0, b, off, Math.min(aid.length, 17));
        off += 17;
        b[off++] = aidLen;
        b[off++] = kernelType;
        // The four limits occupy bytes 19-34, each big-endian. An rdClssTxnLmt of 100000 (0x186A0)
        // becomes 00 01 86 A0, and a negative int is written as its two's-complement bytes.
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
        b[off++] = (byte) (termFLmt >> 24);
        b[off++] = (byte) (termFLmt >> 16);
        b[off++] = (byte) (termFLmt >> 8);
        b[off++] = (byte) termFLmt;
        // The two flags close the record at bytes 35 and 36.
        b[off++] = statusCheckFlg;
        b[off++] = zeroAmtNoAllowed;
        return b;
    }
}
