package com.pax.mposapi.model;

/**
 * One contactless application downloaded to the integrated service.
 * Fixed layout of 32 bytes, big-endian numbers, fields in the order declared.
 */
public class AppConfig {

    public byte[] aid = new byte[17];
    public byte aidLen;
    public byte kernelType;
    public byte transType;
    public int floorLimit;
    public int cvmLimit;
    public int transLimit;

    /** Size of the record in bytes. */
    public static final int SIZE = 32;

    /**
     * Each field keeps its fixed slot even when an array is shorter or longer. Missing bytes stay
     * zero, longer arrays are cut, and later fields never shift. A null aid throws
     * NullPointerException.
     */
    public byte[] serialize() {
        byte[] b = new byte[SIZE];
        int off = 0;
        System.arraycopy(aid, 0, b, off, Math.min(aid.length, 17));
        off += 17;
        b[off++] = aidLen;
        b[off++] = kernelType;
        b[off++] = transType;
        // Limits are written big-endian, so 10000 (0x2710) goes out as 00 00 27 10.
        b[off++] = (byte) (floorLimit >> 24);
        b[off++] = (byte) (floorLimit >> 16);
        b[off++] = (byte) (floorLimit >> 8);
        b[off++] = (byte) floorLimit;
        b[off++] = (byte) (cvmLimit >> 24);
        b[off++] = (byte) (cvmLimit >> 16);
        b[off++] = (byte) (cvmLimit >> 8);
        b[off++] = (byte) cvmLimit;
        b[off++] = (byte) (transLimit >> 24);
        b[off++] = (byte) (transLimit >> 16);
        b[off++] = (byte) (transLimit >> 8);
        b[off++] = (byte) transLimit;
        return b;
    }
}
