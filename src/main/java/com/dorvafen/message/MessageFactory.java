/*
 * Static helpers for the frame format: single-byte BCD conversion, an XOR checksum and reading a
 * two-byte length field.
 */
package com.dorvafen.message;

import com.mf.mpos.util.MFUtils;

import java.util.Map;

public class MessageFactory {

    private static final String TAG = "MessageFactory";
    private static Map<String, Object> cache = null;

    /**
     * Valid for 0 to 99: 45 gives 0x45; larger values spill past one nibble, e.g. 123 gives 0xC3.
     */
    public static byte toBcd(int hex) {
        int hex1 = hex / 10;
        return (byte) ((hex1 << 4) + (hex - hex1 * 10) & 0xFF);
    }

    /**
     * XOR of the first length bytes; length 0 gives 0.
     */
    public static byte checksum(byte[] buffer, int length) {
        byte result = 0;

        for (int i = 0; i < length; ++i)
            result ^= buffer[i];
        return result;
    }

    private static byte[] subBytes(byte[] data, int position, int len) {
        if ((len == 2) && (data[position] == 0x00) && (data[position + 1] == 0x00)) {
            return new byte[]{(byte) 0x00, (byte) 0x00};
        } else {
            byte[] buffer = new byte[len];

            for (int i = position, k = 0; i < position + len; ++i, ++k) {
                buffer[k] = data[i];
            }
            return buffer;
        }
    }

    /**
     * Inverse of toBcd: 0x45 gives 45.
     */
    public static byte fromBcd(int bcd) {
        return (byte) (((bcd & 0XF0) >> 4) * 10 + (bcd & 0XF));
    }

    /**
     * Parses the text MFUtils.bytes2Hex makes of the two bytes as a decimal number and adds 2, so
     * text "0123" gives 125; if parsing throws, 0 is returned.
     */
    private static int readLength(byte[] data, int position) {
        if ((data[position] == 0x00) && (data[position + 1] == 0x00)) {
            return 2;
        } else {
            int temp = 0;
            byte[] buffer = new byte[2];

            buffer[0] = data[position];
            buffer[1] = data[position + 1];
            try {
                temp = Integer.parseInt(MFUtils.bytes2Hex(buffer, 2));
                return temp + 2;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return temp;
        }
    }

}
