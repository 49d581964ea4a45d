/*
 * Builds tag-length-value strings in which the length is the value's character count, zero-padded
 * on the left to a fixed number of digits. The padding helpers measure text in GBK bytes and
 * repeat the fill string until the target length is reached.
 */
package com.mf.mpos.util;

import java.io.UnsupportedEncodingException;

public class MakeTlv {
    public static byte[] StrToBytes(String str) {
        byte[] bytes = null;
        try {
            bytes = str.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public static String addTlv(String tag, String value, int lengthDigits) {
        // A null or empty value yields "", so the whole tag is left out.
        if (value == null || value.length() <= 0) {
            return "";
        }
        // For example, addTlv("9F02", "1234", 2) pads "4" to "04" and returns "9F02041234".
        return tag + fillstr(value.length(), "0", lengthDigits, 0) + value;
    }

    public static String fillstr(int value, String fill, int totalLength, int mode) {
        return fillstr(String.valueOf(value), fill, totalLength, mode);
    }

    public static String fillstr(long value, String fill, int totalLength, int mode) {
        return fillstr(String.valueOf(value), fill, totalLength, mode);
    }

    // Pads str with fill until its GBK byte length reaches totalLength; mode 0 pads on the left.
    public static String fillstr(String str, String fill, int totalLength, int mode) {
        int length = StrToBytes(str).length;
        int fillLength = StrToBytes(fill).length;
        // A string already at or past totalLength comes back unchanged and is never truncated; a
        // multi-byte fill can overshoot the target.
        while (length < totalLength) {
            if (mode == 0) {
                str = fill + str;
            } else {
                str = str + fill;
            }
            length += fillLength;
        }
        return str;
    }
}
