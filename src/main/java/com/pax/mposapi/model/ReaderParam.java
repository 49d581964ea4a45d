/*
 * Converts contactless reader parameters between their fields and a fixed 81-byte array. serialize
 * and readFrom walk the same offsets in declaration order, and deserialize reads from offset 0, so
 * any layout change must be made in both methods.
 */
package com.pax.mposapi.model;

/**
 * Contactless reader parameters (PBOC and Visa).
 * Fixed layout of 81 bytes, big-endian numbers, fields in the order declared.
 */
public class ReaderParam {

    /**
     * floorLimit is the only number and comes first, as four big-endian bytes at 0-3.
     */
    public int floorLimit;
    public byte[] termCapability = new byte[3];
    public byte[] transCurrCode = new byte[2];
    public byte transCurrExp;
    public byte[] referCurrCode = new byte[2];
    public byte referCurrExp;
    public byte[] countryCode = new byte[2];
    /**
     * merchName covers bytes 15-54, after the currency and country codes.
     */
    public byte[] merchName = new byte[40];
    public byte[] merchCateCode = new byte[2];
    public byte[] merchId = new byte[15];
    public byte[] termId = new byte[8];
    public byte terminalType;

    /** Size of the record in bytes. */
    public static final int SIZE = 81;

    public byte[] serialize() {
        byte[] b = new byte[SIZE];
        int off = 0;
        // floorLimit 2000 (0x7D0) is written as 00 00 07 D0.
        b[off++] = (byte) (floorLimit >> 24);
        b[off++] = (byte) (floorLimit >> 16);
        b[off++] = (byte) (floorLimit >> 8);
        b[off++] = (byte) floorLimit;
        System.arraycopy(termCapability, 0, b, off, Math.min(termCapability.length, 3));
        off += 3;
        System.arraycopy(transCurrCode, 0, b, off, Math.min(transCurrCode.length, 2));
        off += 2;
        b[off++] = transCurrExp;
        System.arraycopy(referCurrCode, 0, b, off, Math.min(referCurrCode.length, 2));
        off += 2;
        b[off++] = referCurrExp;
        System.arraycopy(countryCode, 0, b, off, Math.min(countryCode.length, 2));
        off += 2;
        System.arraycopy(merchName, 0, b, off, Math.min(merchName.length, 40));
        off += 40;
        System.arraycopy(merchCateCode, 0, b, off, Math.min(merchCateCode.length, 2));
        off += 2;
        System.arraycopy(merchId, 0, b, off, Math.min(merchId.length, 15));
        off += 15;
        System.arraycopy(termId, 0, b, off, Math.min(termId.length, 8));
        off += 8;
        b[off++] = terminalType;
        return b;
    }

    /**
     * off is a local copy, so the caller advances its own position by SIZE. b needs at least off +
     * 81 bytes, and each field array must keep its declared length because arraycopy writes
     * exactly that many bytes into it.
     */
    public void readFrom(byte[] b, int off) {
        // Each byte is masked with 0xFF before shifting so that bytes of 0x80 and above are not
        // sign-extended. The bytes 00 00 07 D0 read back as 2000.
        floorLimit = ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
        off += 4;
        System.arraycopy(b, off, termCapability, 0, 3);
        off += 3;
        System.arraycopy(b, off, transCurrCode, 0, 2);
        off += 2;
        transCurrExp = b[off++];
        System.arraycopy(b, off, referCurrCode, 0, 2);
        off += 2;
        referCurrExp = b[off++];
        System.arraycopy(b, off, countryCode, 0, 2);
        off += 2;
        System.arraycopy(b, off, merchName, 0, 40);
        off += 40;
        System.arraycopy(b, off, merchCateCode, 0, 2);
        off += 2;
        System.arraycopy(b, off, merchId, 0, 15);
        off += 15;
        System.arraycopy(b, off, termId, 0, 8);
        off += 8;
        terminalType = b[off++];
    }

    public void deserialize(byte[] b) {
        readFrom(b, 0);
    }
}
