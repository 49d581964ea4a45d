package com.gardazo.xpos;

/**
 * Hex helpers of the EMV config classes.
 */
public class HexUtil {

    /**
     * "9F1A" gives {0x9F, 0x1A}; an odd last nibble is dropped.
     */
    public static byte[] hexToBytes(String hex) {
        // The byte count rounds down, so "ABC" gives one byte. A pair that is not hex throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Upper-case hex without padding: 10 gives "A" (callers pad to an even length).
     */
    public static String intToHex(int value) {
        // A negative value gives eight digits of two's complement: -1 gives "FFFFFFFF".
        return Integer.toHexString(value).toUpperCase();
    }
}
