/*
 * Converts primitives to and from little-endian byte arrays, lowest byte first, and converts
 * strings to and from bytes, with GBK as the default charset. Float and double go through their
 * raw IEEE bit patterns and reuse the int and long conversions. Each to-bytes method therefore
 * pairs with a from-bytes method, except charToBytes, which yields one byte while bytesToChar
 * reads two.
 */
package com.brirara.apiservice.aidl.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 字节转换工具类
 */
public class ByteUtils {

    /**
     * gbk格式
     */
    private static final String GBK = "GBK";

    /**
     * Each step shifts the next byte down and masks it; 0x0102L gives {0x02, 0x01, 0, 0, 0, 0, 0,
     * 0}.
     */
    public static byte[] longToBytes(final long num) {
        return new byte[]{
                (byte) (num & 0xFF),
                (byte) ((num >> 8) & 0xFF),
                (byte) ((num >> 16) & 0xFF),
                (byte) ((num >> 24) & 0xFF),
                (byte) ((num >> 32) & 0xFF),
                (byte) ((num >> 40) & 0xFF),
                (byte) ((num >> 48) & 0xFF),
                (byte) ((num >> 56) & 0xFF)
        };
    }

    /**
     * The cast keeps only the low 8 bits, so a char of 0x0141 becomes {0x41}.
     */
    public static byte[] charToBytes(final char num) {
        return new byte[]{
                (byte) num
        };
    }

    public static byte[] byteToBytes(final byte num) {
        return new byte[]{
                (byte) (num & 0xFF)
        };
    }

    public static byte[] doubleToBytes(final double num) {
        long intBits = Double.doubleToLongBits(num);
        return longToBytes(intBits);
    }

    /**
     * Little-endian: 0x0102 gives {0x02, 0x01}.
     */
    public static byte[] shortToBytes(final short num) {
        return new byte[]{
                (byte) (num & 0xFF),
                (byte) ((num >> 8) & 0xFF)
        };
    }

    public static short bytesToShort(final byte[] buf) {
        // buf[1] << 8 sign-extends a negative byte, so the 0xFF00 mask is needed to drop the upper
        // bits; {0x02, 0x01} gives 0x0102. An array shorter than two bytes throws
        // ArrayIndexOutOfBoundsException.
        return (short) ((buf[0] & 0xFF) | (buf[1] << 8) & 0xFF00);
    }

    public static char bytesToChar(final byte[] buf) {
        return (char) ((buf[0] & 0xFF) | (buf[1] << 8) & 0xFF00);
    }

    public static int bytesToInt(final byte[] bArr) {
        // The top mask keeps bit 31, so a last byte of 0x80 or more gives a negative int; {0x78,
        // 0x56, 0x34, 0x12} gives 0x12345678.
        return ((bArr[0] & 0xFF) | (bArr[1] << 8) & 0xFF00
                | (bArr[2] << 16) & 0xFF0000 | (bArr[3] << 24) & 0xFF000000);
    }

    public static byte[] floatToBytes(final float num) {
        int intBits = Float.floatToIntBits(num);
        return getBytes(intBits);
    }

    public static long bytesToLong(final byte[] bArr) {
        // Bytes 4 to 7 are widened to long before shifting, because an int shift by 32 or more
        // wraps modulo 32. Bytes 0 to 3 are shifted as int and then masked with long constants
        // that discard the sign extension.
        return (0xFFL & bArr[0])
                | (0xFF00L & (bArr[1] << 8))
                | (0xFF0000L & (bArr[2] << 16))
                | (0xFF000000L & (bArr[3] << 24))
                | (0xFF00000000L & ((long) bArr[4] << 32))
                | (0xFF0000000000L & ((long) bArr[5] << 40))
                | (0xFF000000000000L & ((long) bArr[6] << 48))
                | (0xFF00000000000000L & ((long) bArr[7] << 56));
    }

    public static float bytesToFloat(final byte[] bArr) {
        return Float.intBitsToFloat(bytesToInt(bArr));
    }

    public static double bytesToDouble(final byte[] bArr) {
        return Double.longBitsToDouble(bytesToLong(bArr));
    }

    public static String bytesToGbkString(final byte[] data) {
        return getString(data, GBK);
    }

    /**
     * 合并字节数组
     *
     * @param byteArr 待合并的字节数组，均不可为null
     * @return 合并后的字节数组，写入失败时为null
     */
    public static byte[] concat(final byte[]... byteArr) {
        // A null element throws IllegalArgumentException, which the IOException handler does not
        // catch, so it reaches the caller after the stream is closed. Null is returned only after
        // an IOException, and calling with no arguments gives an empty array.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            for (byte[] bytes : byteArr) {
                if (bytes == null) {
                    throw new IllegalArgumentException("");
                }
                outputStream.write(bytes);
            }
            return outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Get bytes from int value, and save to byte array
     *
     * @param value int value
     * @return byte array
     */
    public static byte[] getBytes(final int value) {
        // The >> on the top byte is an arithmetic shift, but the cast to byte keeps only the low 8
        // bits, so 0x87654321 still gives {0x21, 0x43, 0x65, 0x87}.
        final byte[] bytes = new byte[4];
        bytes[0] = (byte) (value & 0xFF);
        bytes[1] = (byte) ((value & 0xFF00) >> 8);
        bytes[2] = (byte) ((value & 0xFF0000) >> 16);
        bytes[3] = (byte) ((value & 0xFF000000) >> 24);
        return bytes;
    }

    /**
     * Get bytes data from string as gbk
     *
     * @param str string
     * @return byte array
     */
    public static byte[] getBytes(final String str) {
        return getBytes(str, GBK);
    }

    /**
     * Get bytes data from string
     *
     * @param str       string
     * @param charsetName the name of a supported {@linkplain java.nio.charset charset}
     * @return byte array
     */
    public static byte[] getBytes(final String str, final String charsetName) {
        return str.getBytes(Charset.forName(charsetName));
    }

    /**
     * Get string from bytes array with charsetName
     *
     * @param bytes bytes data
     * @param charsetName the name of a supported {@linkplain java.nio.charset charset}
     * @return string
     */
    public static String getString(final byte[] bytes, final String charsetName) {
        return new String(bytes, Charset.forName(charsetName));
    }
}
