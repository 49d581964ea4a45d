/*
 * Maps an EMV contact application record to and from a fixed 612-byte array. toBytes writes each
 * field at a running offset in declaration order, and readFrom reads the fields back in the same
 * order. The two methods must change together whenever a field is added, resized or moved. Numbers
 * are four big-endian bytes, and byte arrays take exactly their declared widths.
 */
package com.pax.mposapi.model;

/**
 * An EMV application (AID) loaded into the contact kernel.
 * Fixed layout of 612 bytes, big-endian numbers, fields in the order declared.
 */
public class AppParam {

    /**
     * toBytes copies at most each array's declared size, so a longer array is cut and a shorter
     * one leaves zeros in its slot. readFrom needs arrays at least as long as declared.
     */
    public byte[] appName = new byte[33];
    public byte[] aid = new byte[17];
    /**
     * aidLen is copied as given and is not checked against the aid array.
     */
    public byte aidLen;
    public byte selFlag;
    public byte priority;
    public byte targetPer;
    public byte maxTargetPer;
    public byte floorLimitCheck;
    public byte randTransSel;
    public byte velocityCheck;
    public int floorLimit;
    public int threshold;
    public byte[] tacDenial = new byte[5];
    public byte[] tacOnline = new byte[5];
    public byte[] tacDefault = new byte[5];
    public byte[] acquierId = new byte[6];
    public byte[] dDOL = new byte[256];
    public byte[] tDOL = new byte[256];
    public byte[] version = new byte[3];
    public byte[] riskManData = new byte[10];

    /** Size of the record in bytes. */
    public static final int SIZE = 612;

    public byte[] toBytes() {
        byte[] b = new byte[SIZE];
        int off = 0;
        // The name fills bytes 0-32 and the AID fills 33-49. The eight single-byte flags follow at
        // 50-57.
        System.arraycopy(appName, 0, b, off, Math.min(appName.length, 33));
        off += 33;
        System.arraycopy(aid, 0, b, off, Math.min(aid.length, 17));
        off += 17;
        b[off++] = aidLen;
        b[off++] = selFlag;
        b[off++] = priority;
        b[off++] = targetPer;
        b[off++] = maxTargetPer;
        b[off++] = floorLimitCheck;
        b[off++] = randTransSel;
        b[off++] = velocityCheck;
        // floorLimit occupies bytes 58-61, most significant byte first, so 10000 (0x2710) becomes
        // 00 00 27 10.
        b[off++] = (byte) (floorLimit >> 24);
        b[off++] = (byte) (floorLimit >> 16);
        b[off++] = (byte) (floorLimit >> 8);
        b[off++] = (byte) floorLimit;
        b[off++] = (byte) (threshold >> 24);
        b[off++] = (byte) (threshold >> 16);
        b[off++] = (byte) (threshold >> 8);
        b[off++] = (byte) threshold;
        System.arraycopy(tacDenial, 0, b, off, Math.min(tacDenial.length, 5));
        off += 5;
        System.arraycopy(tacOnline, 0, b, off, Math.min(tacOnline.length, 5));
        off += 5;
        System.arraycopy(tacDefault, 0, b, off, Math.min(tacDefault.length, 5));
        off += 5;
        System.arraycopy(acquierId, 0, b, off, Math.min(acquierId.length, 6));
        off += 6;
        // The two DOL blocks take 512 bytes, offsets 87 through 598, and make up most of the
        // record.
        System.arraycopy(dDOL, 0, b, off, Math.min(dDOL.length, 256));
        off += 256;
        System.arraycopy(tDOL, 0, b, off, Math.min(tDOL.length, 256));
        off += 256;
        System.arraycopy(version, 0, b, off, Math.min(version.length, 3));
        off += 3;
        System.arraycopy(riskManData, 0, b, off, Math.min(riskManData.length, 10));
        off += 10;
        return b;
    }

    /**
     * off is a local copy, so the caller must advance its own offset by SIZE. b needs at least off
     * + 612 bytes; otherwise an index exception is thrown after the fields read so far have
     * already been overwritten.
     */
    public void readFrom(byte[] b, int off) {
        System.arraycopy(b, off, appName, 0, 33);
        off += 33;
        System.arraycopy(b, off, aid, 0, 17);
        off += 17;
        aidLen = b[off++];
        selFlag = b[off++];
        priority = b[off++];
        targetPer = b[off++];
        maxTargetPer = b[off++];
        floorLimitCheck = b[off++];
        randTransSel = b[off++];
        velocityCheck = b[off++];
        // Masking each byte with 0xFF stops sign extension. The bytes 00 00 C3 50 give 50000,
        // while an unmasked 0xC3 would fill the high bits and make the value negative.
        floorLimit = ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
        off += 4;
        threshold = ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
        off += 4;
        System.arraycopy(b, off, tacDenial, 0, 5);
        off += 5;
        System.arraycopy(b, off, tacOnline, 0, 5);
        off += 5;
        System.arraycopy(b, off, tacDefault, 0, 5);
        off += 5;
        System.arraycopy(b, off, acquierId, 0, 6);
        off += 6;
        System.arraycopy(b, off, dDOL, 0, 256);
        off += 256;
        System.arraycopy(b, off, tDOL, 0, 256);
        off += 256;
        System.arraycopy(b, off, version, 0, 3);
        off += 3;
        System.arraycopy(b, off, riskManData, 0, 10);
        off += 10;
    }
}
