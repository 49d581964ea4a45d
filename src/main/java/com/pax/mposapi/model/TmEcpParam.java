package com.pax.mposapi.model;

/**
 * Electronic cash (EC) terminal parameters.
 * Fixed layout of 9 bytes, big-endian numbers, fields in the order declared.
 */
public class TmEcpParam {

    public byte ecTSI;
    public int ecTTL;
    public int ecFloorLimit;

    /** Size of the record in bytes. */
    public static final int SIZE = 9;

    /**
     * Writes exactly SIZE bytes: ecTSI at offset 0, ecTTL at 1..4, ecFloorLimit at 5..8. For
     * example, ecTTL 1000 becomes 00 00 03 E8.
     */
    public byte[] toBytes() {
        byte[] b = new byte[SIZE];
        int off = 0;
        b[off++] = ecTSI;
        b[off++] = (byte) (ecTTL >> 24);
        b[off++] = (byte) (ecTTL >> 16);
        b[off++] = (byte) (ecTTL >> 8);
        b[off++] = (byte) ecTTL;
        b[off++] = (byte) (ecFloorLimit >> 24);
        b[off++] = (byte) (ecFloorLimit >> 16);
        b[off++] = (byte) (ecFloorLimit >> 8);
        b[off++] = (byte) ecFloorLimit;
        return b;
    }
}
