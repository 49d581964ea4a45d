package com.ralvario.finosdk.helpers;

/**
 * Hex text conversions.
 */
public class HexUtils {

    /** "9F02" to bytes; an odd digit count gets a trailing '0'. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        if (hex.length() % 2 != 0) {
            // The padding makes the last digit a high nibble: "ABC" gives AB C0.
            hex = hex + "0";
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte is the high digit shifted left four bits, OR-ed with the low digit: "9F"
            // gives 0x9F.
            bytes[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4) | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return bytes;
    }

    /** The text's bytes as upper-case hex: "00" gives "3030". */
    public static String stringToHex(String text) {
        // Uses the platform default charset.
        return ByteUtils.bytesToHex(text.getBytes());
    }
}
