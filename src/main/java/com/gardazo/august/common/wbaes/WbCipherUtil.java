package com.gardazo.august.common.wbaes;

/**
 * Helpers of the white-box cipher: the PKCS#7 fill bytes and a block XOR.
 */
public class WbCipherUtil {
    /**
     * paddingBytes[n - 1] is the fill byte for n bytes of padding (PKCS#7: the byte n itself).
     */
    public static final byte[] paddingBytes = {
            0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08,
            0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F, 0x10
    };

    /**
     * XOR of the two arrays over the shorter one's length.
     */
    public static byte[] xor(byte[] a, byte[] b) {
        // Never reads past either array. With lengths 16 and 8 the result has 8 bytes, and the
        // tail of the longer array is ignored.
        byte[] out = new byte[Math.min(a.length, b.length)];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return out;
    }
}
