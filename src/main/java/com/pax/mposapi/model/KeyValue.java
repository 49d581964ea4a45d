package com.pax.mposapi.model;

/**
 * The check value of a key: the algorithm byte (0 DES, 1 3DES) and the KCV. With kcvOnly the
 * device is only asked for the check value (getKcv); otherwise the KCV travels with the key so
 * the device can verify it.
 * Layout: mode (1) | KCV length (1) | KCV; with kcvOnly the length is 0 and no KCV follows.
 */
public class KeyValue {

    public byte mode;
    public boolean kcvOnly;
    private byte[] kcv = new byte[0];

    /**
     * Returns the held array itself, so changes made by the caller alter what toBytes sends.
     */
    public byte[] getKcv() {
        return kcv;
    }

    /**
     * Null becomes an empty KCV. Other input is cloned, so later edits by the caller have no
     * effect.
     */
    public void setKcv(byte[] kcv) {
        this.kcv = kcv == null ? new byte[0] : kcv.clone();
    }

    /**
     * The length byte holds only the low 8 bits, so the KCV must be at most 255 bytes. Mode 1 with
     * a 3-byte KCV gives 01 03 followed by the three KCV bytes.
     */
    public byte[] toBytes() {
        byte[] value = kcvOnly ? new byte[0] : kcv;
        byte[] b = new byte[2 + value.length];
        b[0] = mode;
        b[1] = (byte) value.length;
        System.arraycopy(value, 0, b, 2, value.length);
        return b;
    }
}
