/*
 * Packs one MasterCard contactless AID into a fixed 49-byte array in declaration order. Only the
 * writing direction exists.
 */
package com.pax.mposapi.model;

/**
 * MasterCard contactless parameters of one AID.
 * Fixed layout of 49 bytes, big-endian numbers, fields in the order declared.
 */
public class McAidParam {

    /**
     * aidLen is copied as given and is not derived from or checked against the 17-byte aid array.
     */
    public byte[] aid = new byte[17];
    public byte aidLen;
    public byte[] tacDenial = new byte[5];
    public byte[] tacOnline = new byte[5];
    public byte[] tacDefault = new byte[5];
    public int floorLimit;
    public int cvmLimit;
    public int transLimitNoOnDevice;
    public int transLimitOnDevice;

    /** Size of the record in bytes. */
    public static final int SIZE = 49;

    public byte[] serialize() {
        byte[] b = new byte[SIZE];
        int off = 0;
        // An array shorter than declared leaves zeros in its slot, and a longer one is cut, so the
        // next field's offset never shifts.
        System.arraycopy(aid, 0, b, off, Math.min(aid.length, 17));
        off += 17;
        b[off++] = aidLen;
        System.arraycopy(tacDenial, 0, b, off, Math.min(tacDenial.length, 5));
        off += 5;
        System.arraycopy(tacOnline, 0, b, off, Math.min(tacOnline.length, 5));
        off += 5;
        System.arraycopy(tacDefault, 0, b, off, Math.min(tacDefault.length, 5));
        off += 5;
        // The four limits follow the TAC blocks at 18-32 and fill 33-48, each big-endian. A
        // cvmLimit of 5000 (0x1388) becomes 00 00 13 88.
        b[off++] = (byte) (floorLimit >> 24);
        b[off++] = (byte) (floorLimit >> 16);
        b[off++] = (byte) (floorLimit >> 8);
        b[off++] = (byte) floorLimit;
        b[off++] = (byte) (cvmLimit >> 24);
        b[off++] = (byte) (cvmLimit >> 16);
        b[off++] = (byte) (cvmLimit >> 8);
        b[off++] = (byte) cvmLimit;
        b[off++] = (byte) (transLimitNoOnDevice >> 24);
        b[off++] = (byte) (transLimitNoOnDevice >> 16);
        b[off++] = (byte) (transLimitNoOnDevice >> 8);
        b[off++] = (byte) transLimitNoOnDevice;
        b[off++] = (byte) (transLimitOnDevice >> 24);
        b[off++] = (byte) (transLimitOnDevice >> 16);
        b[off++] = (byte) (transLimitOnDevice >> 8);
        b[off++] = (byte) transLimitOnDevice;
        return b;
    }
}
