package com.pax.mposapi.model;

/**
 * MasterCard contactless terminal configuration.
 * Fixed layout of 11 bytes, big-endian numbers, fields in the order declared.
 */
public class McTermConfig {

    public byte[] terminalCapability = new byte[3];
    public byte[] additionalCapability = new byte[5];
    public byte kernelConfig;
    public byte cardDataInputCapability;
    public byte securityCapability;

    /** Size of the record in bytes. */
    public static final int SIZE = 11;

    /**
     * Three and five capability bytes come first, then three single flags: 3 + 5 + 3 = 11. A short
     * capability array leaves zeros, and a longer one is cut.
     */
    public byte[] serialize() {
        byte[] b = new byte[SIZE];
        int off = 0;
        System.arraycopy(terminalCapability, 0, b, off, Math.min(terminalCapability.length, 3));
        off += 3;
        System.arraycopy(additionalCapability, 0, b, off, Math.min(additionalCapability.length, 5));
        off += 5;
        b[off++] = kernelConfig;
        b[off++] = cardDataInputCapability;
        b[off++] = securityCapability;
        return b;
    }
}
