package com.pax.mposapi.model;

/**
 * Flags the entry kernel sets during pre-processing.
 * Fixed layout of 23 bytes, big-endian numbers, fields in the order declared.
 */
public class PreProcInterFlag {

    public byte[] aid = new byte[17];
    public byte aidLen;
    public byte clssTxnLmtExceed;
    public byte cvmLmtExceed;
    public byte floorLmtExceed;
    public byte statusCheck;
    public byte zeroAmt;

    /** Size of the record in bytes. */
    public static final int SIZE = 23;

    /**
     * A 17-byte aid slot, its length byte and five single-byte flags: 17 + 1 + 5 = 23.
     */
    public byte[] serialize() {
        byte[] b = new byte[SIZE];
        int off = 0;
        System.arraycopy(aid, 0, b, off, Math.min(aid.length, 17));
        off += 17;
        b[off++] = aidLen;
        b[off++] = clssTxnLmtExceed;
        b[off++] = cvmLmtExceed;
        b[off++] = floorLmtExceed;
        b[off++] = statusCheck;
        b[off++] = zeroAmt;
        return b;
    }

    /**
     * Needs off + 23 bytes in b and a 17-byte aid array, which it overwrites in place. The
     * caller's offset is not advanced.
     */
    public void readFrom(byte[] b, int off) {
        System.arraycopy(b, off, aid, 0, 17);
        off += 17;
        aidLen = b[off++];
        clssTxnLmtExceed = b[off++];
        cvmLmtExceed = b[off++];
        floorLmtExceed = b[off++];
        statusCheck = b[off++];
        zeroAmt = b[off++];
    }

    public void deserialize(byte[] b) {
        readFrom(b, 0);
    }
}
