/*
 * Holds the contact kernel's terminal parameters and converts them to and from a fixed 306-byte
 * array. toBytes and readFrom walk the fields in the same order with a running offset, and
 * fromBytes reads from offset 0. The two methods must change together so that a record written by
 * one still reads back correctly with the other.
 */
package com.pax.mposapi.model;

/**
 * Terminal parameters of the contact EMV kernel.
 * Fixed layout of 306 bytes, big-endian numbers, fields in the order declared.
 */
public class EmvParam {

    /**
     * merchName takes the first 256 bytes, most of the record, so every other field starts at
     * offset 256 or later.
     */
    public byte[] merchName = new byte[256];
    public byte[] merchCateCode = new byte[2];
    public byte[] merchId = new byte[15];
    public byte[] termId = new byte[8];
    public byte terminalType;
    public byte[] capability = new byte[3];
    public byte[] exCapability = new byte[5];
    public byte transCurrExp;
    public byte referCurrExp;
    public byte[] referCurrCode = new byte[2];
    public byte[] countryCode = new byte[2];
    public byte[] transCurrCode = new byte[2];
    /**
     * referCurrCon is the only multi-byte number, stored as four big-endian bytes at 298-301.
     */
    public int referCurrCon;
    public byte transType;
    public byte forceOnline;
    public byte getDataPIN;
    public byte surportPSESel;

    /** Size of the record in bytes. */
    public static final int SIZE = 306;

    public byte[] toBytes() {
        byte[] b = new byte[SIZE];
        int off = 0;
        // Each copy takes at most the declared width, so a longer array is truncated and a shorter
        // one leaves zeros up to the next field's offset.
        System.arraycopy(merchName, 0, b, off, Math.min(merchName.length, 256));
        off += 256;
        System.arraycopy(merchCateCode, 0, b, off, Math.min(merchCateCode.length, 2));
        off += 2;
        System.arraycopy(merchId, 0, b, off, Math.min(merchId.length, 15));
        off += 15;
        System.arraycopy(termId, 0, b, off, Math.min(termId.length, 8));
        off += 8;
        b[off++] = terminalType;
        System.arraycopy(capability, 0, b, off, Math.min(capability.length, 3));
        off += 3;
        System.arraycopy(exCapability, 0, b, off, Math.min(exCapability.length, 5));
        off += 5;
        b[off++] = transCurrExp;
        b[off++] = referCurrExp;
        System.arraycopy(referCurrCode, 0, b, off, Math.min(referCurrCode.length, 2));
        off += 2;
        System.arraycopy(countryCode, 0, b, off, Math.min(countryCode.length, 2));
        off += 2;
        System.arraycopy(transCurrCode, 0, b, off, Math.min(transCurrCode.length, 2));
        off += 2;
        // Each cast keeps the low eight bits of the shifted value, so 1000 (0x3E8) is written as
        // 00 00 03 E8.
        b[off++] = (byte) (referCurrCon >> 24);
        b[off++] = (byte) (referCurrCon >> 16);
        b[off++] = (byte) (referCurrCon >> 8);
        b[off++] = (byte) referCurrCon;
        b[off++] = transType;
        b[off++] = forceOnline;
        b[off++] = getDataPIN;
        b[off++] = surportPSESel;
        return b;
    }

    /**
     * Needs off + 306 bytes in b. The field arrays must keep their declared sizes, because
     * arraycopy writes exactly that many bytes into each.
     */
    public void readFrom(byte[] b, int off) {
        System.arraycopy(b, off, merchName, 0, 256);
        off += 256;
        System.arraycopy(b, off, merchCateCode, 0, 2);
        off += 2;
        System.arraycopy(b, off, merchId, 0, 15);
        off += 15;
        System.arraycopy(b, off, termId, 0, 8);
        off += 8;
        terminalType = b[off++];
        System.arraycopy(b, off, capability, 0, 3);
        off += 3;
        System.arraycopy(b, off, exCapability, 0, 5);
        off += 5;
        transCurrExp = b[off++];
        referCurrExp = b[off++];
        System.arraycopy(b, off, referCurrCode, 0, 2);
        off += 2;
        System.arraycopy(b, off, countryCode, 0, 2);
        off += 2;
        System.arraycopy(b, off, transCurrCode, 0, 2);
        off += 2;
        // The 0xFF masks keep each byte unsigned before shifting, so 00 00 03 E8 reads back as
        // 1000 and a byte such as 0xE8 does not turn the result negative.
        referCurrCon = ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
        off += 4;
        transType = b[off++];
        forceOnline = b[off++];
        getDataPIN = b[off++];
        surportPSESel = b[off++];
    }

    public void fromBytes(byte[] b) {
        readFrom(b, 0);
    }
}
