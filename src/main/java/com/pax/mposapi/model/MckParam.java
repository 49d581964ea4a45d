package com.pax.mposapi.model;

/**
 * Kernel configuration check parameters.
 * Fixed layout of 5 bytes, big-endian numbers, fields in the order declared.
 */
public class MckParam {

    public byte bypassPin;
    public byte batchCapture;
    public byte[] termAIP = new byte[2];
    public byte bypassAllFlag;

    /** Size of the record in bytes. */
    public static final int SIZE = 5;

    /**
     * termAIP sits between the single flags, so the order is bypassPin, batchCapture, two AIP
     * bytes, then bypassAllFlag.
     */
    public byte[] toBytes() {
        byte[] b = new byte[SIZE];
        int off = 0;
        b[off++] = bypassPin;
        b[off++] = batchCapture;
        System.arraycopy(termAIP, 0, b, off, Math.min(termAIP.length, 2));
        off += 2;
        b[off++] = bypassAllFlag;
        return b;
    }

    /**
     * Needs off + 5 bytes in b. The caller's offset does not move.
     */
    public void readFrom(byte[] b, int off) {
        bypassPin = b[off++];
        batchCapture = b[off++];
        System.arraycopy(b, off, termAIP, 0, 2);
        off += 2;
        bypassAllFlag = b[off++];
    }

    public void fromBytes(byte[] b) {
        readFrom(b, 0);
    }
}
