package com.pax.mposapi.model;

/**
 * A candidate application as listed by the kernel: its preferred name and AID (fixed size record).
 * Fixed layout of 50 bytes, big-endian numbers, fields in the order declared.
 */
public class AppLabel {

    public byte[] appName = new byte[33];
    public byte[] aid = new byte[17];

    /** Size of the record in bytes. */
    public static final int SIZE = 50;

    /**
     * An array shorter than its slot leaves zeros behind it, and a longer one is cut to 33 or 17
     * bytes.
     */
    public byte[] toBytes() {
        byte[] b = new byte[SIZE];
        int off = 0;
        System.arraycopy(appName, 0, b, off, Math.min(appName.length, 33));
        off += 33;
        System.arraycopy(aid, 0, b, off, Math.min(aid.length, 17));
        off += 17;
        return b;
    }

    /**
     * Needs off + 50 bytes in b. It fills the existing arrays in place, so they must keep their
     * declared lengths. The caller's offset is not advanced.
     */
    public void readFrom(byte[] b, int off) {
        System.arraycopy(b, off, appName, 0, 33);
        off += 33;
        System.arraycopy(b, off, aid, 0, 17);
        off += 17;
    }
}
