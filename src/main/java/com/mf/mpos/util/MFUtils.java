package com.mf.mpos.util;

/**
 * Hex printing used by the framing and the test helper.
 */
public class MFUtils {

    public static String bytes2Hex(byte[] data, int len) {
        return Misc.hex2asc(data, len * 2, 0);
    }

    public static String printHex(byte[] data, int len) {
        return Misc.hex2asc(data, len * 2, 0, false);
    }
}
