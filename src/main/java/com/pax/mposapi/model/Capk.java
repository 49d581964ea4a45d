/*
 * Converts a certification authority public key between its fields and a fixed 284-byte array.
 * toBytes and readFrom walk the same offsets, and serialize, fromBytes and deserialize only
 * delegate to them at offset 0.
 */
package com.pax.mposapi.model;

/**
 * A certification authority public key.
 * Fixed layout of 284 bytes, big-endian numbers, fields in the order declared.
 */
public class Capk {

    public byte[] rid = new byte[5];
    public byte keyID;
    public byte hashInd;
    public byte arithInd;
    /**
     * modulLen and exponentLen are copied as given and are not checked against the 248-byte and
     * 3-byte arrays.
     */
    public byte modulLen;
    public byte[] modul = new byte[248];
    public byte exponentLen;
    public byte[] exponent = new byte[3];
    public byte[] expDate = new byte[3];
    public byte[] checkSum = new byte[20];

    /** Size of the record in bytes. */
    public static final int SIZE = 284;

    public byte[] toBytes() {
        byte[] b = new byte[SIZE];
        int off = 0;
        System.arraycopy(rid, 0, b, off, Math.min(rid.length, 5));
        off += 5;
        b[off++] = keyID;
        b[off++] = hashInd;
        b[off++] = arithInd;
        b[off++] = modulLen;
        // The modulus fills bytes 9-256 whatever modulLen says. An array shorter than 248 bytes
        // leaves zeros after it, and off still moves by the full width.
        System.arraycopy(modul, 0, b, off, Math.min(modul.length, 248));
        off += 248;
        b[off++] = exponentLen;
        System.arraycopy(exponent, 0, b, off, Math.min(exponent.length, 3));
        off += 3;
        System.arraycopy(expDate, 0, b, off, Math.min(expDate.length, 3));
        off += 3;
        System.arraycopy(checkSum, 0, b, off, Math.min(checkSum.length, 20));
        off += 20;
        return b;
    }

    public byte[] serialize() {
        return toBytes();
    }

    /**
     * Reads 284 bytes starting at off, which must exist in b. off is a local copy, so the caller
     * advances its own position.
     */
    public void readFrom(byte[] b, int off) {
        System.arraycopy(b, off, rid, 0, 5);
        off += 5;
        keyID = b[off++];
        hashInd = b[off++];
        arithInd = b[off++];
        modulLen = b[off++];
        System.arraycopy(b, off, modul, 0, 248);
        off += 248;
        exponentLen = b[off++];
        System.arraycopy(b, off, exponent, 0, 3);
        off += 3;
        System.arraycopy(b, off, expDate, 0, 3);
        off += 3;
        System.arraycopy(b, off, checkSum, 0, 20);
        off += 20;
    }

    public void fromBytes(byte[] b) {
        readFrom(b, 0);
    }

    public void deserialize(byte[] b) {
        readFrom(b, 0);
    }
}
