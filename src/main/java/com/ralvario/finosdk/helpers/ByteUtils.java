package com.ralvario.finosdk.helpers;

/**
 * Byte array conversions.
 */
public class ByteUtils {

    public static String bytesToHex(byte[] bytes) {
        // Two characters per byte. A null array throws here.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /** Hex of length bytes from offset; an empty text when the range is empty or out of bounds. */
    public static String bytesToString(byte[] bytes, int offset, int length) {
        // Checks the range before the loop, so bad input gives an empty text instead of an index
        // exception.
        if (bytes == null || offset < 0 || length <= 0 || offset + length > bytes.length) {
            return "";
        }
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = offset; i < offset + length; i++) {
            sb.append(String.format("%02X", bytes[i]));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        return HexUtils.hexToBytes(hex);
    }

    /** Hex text of ASCII characters to the text: "3132" gives "12". */
    public static String decodeHexString(String hex) {
        // Decodes with the platform default charset.
        return new String(HexUtils.hexToBytes(hex));
    }
}
