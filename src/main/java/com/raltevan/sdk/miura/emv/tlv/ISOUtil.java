package com.raltevan.sdk.miura.emv.tlv;

/**
 * Hex and PIN block helpers of the EMV layer.
 */
public class ISOUtil {

    /**
     * Two uppercase digits per byte. For example, {0x0A, (byte) 0xFF} becomes "0AFF".
     */
    public static String hexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Reads digit pairs, so an odd trailing digit is ignored. A non-hex pair throws
     * NumberFormatException.
     */
    public static byte[] hex2byte(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * An ASCII text as hex, for TLV values such as the amount and the serial number.
     */
    public static String asciiToHex(String text) {
        return hexString(text.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    }

    /**
     * For example, "3030" becomes "00", which is the reader's OK status.
     */
    public static String hexToAscii(String hex) {
        return new String(hex2byte(hex), java.nio.charset.StandardCharsets.US_ASCII);
    }
}
