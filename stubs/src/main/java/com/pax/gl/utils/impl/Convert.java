// Stand-in for the PAX GL comm helper library (com.pax.gl), which no registry serves: called members only.
package com.pax.gl.utils.impl;

/**
 * Byte, number and hex text conversions.
 */
public class Convert {

    public enum EEndian {
        BIG_ENDIAN, LITTLE_ENDIAN
    }

    public enum EPaddingPosition {
        PADDING_LEFT, PADDING_RIGHT
    }

    public static void intToByteArray(int value, byte[] to, int offset, EEndian endian) {
        for (int i = 0; i < 4; i++) {
            int shift = endian == EEndian.BIG_ENDIAN ? 24 - 8 * i : 8 * i;
            to[offset + i] = (byte) (value >> shift);
        }
    }

    public static byte[] intToByteArray(int value, EEndian endian) {
        byte[] to = new byte[4];
        intToByteArray(value, to, 0, endian);
        return to;
    }

    public static void shortToByteArray(short value, byte[] to, int offset, EEndian endian) {
        if (endian == EEndian.BIG_ENDIAN) {
            to[offset] = (byte) (value >> 8);
            to[offset + 1] = (byte) value;
        } else {
            to[offset] = (byte) value;
            to[offset + 1] = (byte) (value >> 8);
        }
    }

    public static int intFromByteArray(byte[] from, int offset, EEndian endian) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int b = from[offset + (endian == EEndian.BIG_ENDIAN ? i : 3 - i)] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }

    public static short shortFromByteArray(byte[] from, int offset, EEndian endian) {
        if (endian == EEndian.BIG_ENDIAN) {
            return (short) (((from[offset] & 0xFF) << 8) | (from[offset + 1] & 0xFF));
        }
        return (short) (((from[offset + 1] & 0xFF) << 8) | (from[offset] & 0xFF));
    }

    /** Bytes as upper-case hex text, two digits a byte. */
    public static String bcdToStr(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) {
            sb.append(Character.toUpperCase(Character.forDigit((x >> 4) & 0x0F, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(x & 0x0F, 16)));
        }
        return sb.toString();
    }

    /** Hex text as bytes; an odd digit count is padded with a '0' on the side given. */
    public static byte[] strToBcd(String str, EPaddingPosition paddingPosition) {
        if (str == null) {
            return new byte[0];
        }
        if (str.length() % 2 != 0) {
            str = paddingPosition == EPaddingPosition.PADDING_LEFT ? "0" + str : str + "0";
        }
        byte[] b = new byte[str.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) ((Character.digit(str.charAt(2 * i), 16) << 4) | Character.digit(str.charAt(2 * i + 1), 16));
        }
        return b;
    }
}
