package com.pax.mposapi.model;

/**
 * Outcome of a contactless transaction: kernel result code, kernel, CVM, path and online flag.
 * Fixed layout of 8 bytes, big-endian numbers, fields in the order declared.
 */
public class ClssTransResult {

    public int result;
    public byte kernelType;
    public byte cvmType;
    public byte pathType;
    public byte onlineFlag;

    /** Size of the record in bytes. */
    public static final int SIZE = 8;

    /**
     * result keeps all 32 bits, so negative codes survive the round trip; -1 goes out as FF FF FF
     * FF.
     */
    public byte[] serialize() {
        byte[] b = new byte[SIZE];
        int off = 0;
        b[off++] = (byte) (result >> 24);
        b[off++] = (byte) (result >> 16);
        b[off++] = (byte) (result >> 8);
        b[off++] = (byte) result;
        b[off++] = kernelType;
        b[off++] = cvmType;
        b[off++] = pathType;
        b[off++] = onlineFlag;
        return b;
    }

    /**
     * Needs off + 8 bytes in b. The 0xFF masks keep each byte unsigned before shifting. The
     * caller's offset is not advanced.
     */
    public void readFrom(byte[] b, int off) {
        result = ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
        off += 4;
        kernelType = b[off++];
        cvmType = b[off++];
        pathType = b[off++];
        onlineFlag = b[off++];
    }

    public void deserialize(byte[] b) {
        readFrom(b, 0);
    }
}
