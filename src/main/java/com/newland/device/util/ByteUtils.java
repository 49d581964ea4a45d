package com.newland.device.util;

/** BCD helpers of the K21 frame length. */
public final class ByteUtils {

    private ByteUtils() {
    }

    /** Reads {@code digits} BCD digits from the start of {@code bcd}. */
    public static int bytesToInt(byte[] bcd, int digits) {
        int value = 0;
        for (int i = 0; i < digits; i++) {
            // An even digit index takes the high nibble, so {0x12, 0x34} read as 4 digits gives
            // 1234.
            int nibble = (bcd[i / 2] >> (i % 2 == 0 ? 4 : 0)) & 0x0F;
            value = value * 10 + nibble;
        }
        return value;
    }

    /** {@code value} as BCD in {@code bytes} bytes. */
    public static byte[] intToBcd(int value, int bytes) {
        byte[] out = new byte[bytes];
        // Fills from the last byte, and digits beyond 2*bytes are dropped: 12345 in 2 bytes gives
        // {0x23, 0x45}.
        for (int i = bytes - 1; i >= 0; i--) {
            int low = value % 10;
            value /= 10;
            int high = value % 10;
            value /= 10;
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }
}
