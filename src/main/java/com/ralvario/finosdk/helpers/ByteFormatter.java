package com.ralvario.finosdk.helpers;

/**
 * Hex formatting of bytes for the reader frames.
 */
public class ByteFormatter {

    /** One byte as two upper-case hex digits. */
    public static String format(byte b) {
        // Negative bytes print unsigned: -1 gives FF.
        return String.format("%02X", b);
    }

    public static String toHexString(byte[] bytes) {
        return ByteUtils.bytesToHex(bytes);
    }
}
