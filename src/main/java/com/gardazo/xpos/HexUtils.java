package com.gardazo.xpos;

/**
 * Hex helpers of AesCipher.
 */
public class HexUtils {

    public static byte[] hexToBytes(String hex) {
        // Delegates, so both helper classes parse hex the same way.
        return HexUtil.hexToBytes(hex);
    }

    /**
     * Upper-case, two digits a byte.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes exactly two upper-case digits: 0x0A gives "0A" and 0x9F gives
            // "9F".
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
