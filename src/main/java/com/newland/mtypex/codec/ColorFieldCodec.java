/*
 * Reads a big-endian value of any field length into a Color. Writes exactly two bytes, the low 16
 * bits of getValue, and null as 00 00.
 */
package com.newland.mtypex.codec;

import com.newland.mtype.module.common.lcd.Color;

/** An LCD colour as its two-byte RGB565 value. */
public class ColorFieldCodec implements Serializer {

    @Override
    public Object deserialize(byte[] src, int offset, int length) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (src[offset + i] & 0xFF);
        }
        return new Color(value);
    }

    @Override
    public byte[] serialize(Object obj) {
        int value = obj == null ? 0 : ((Color) obj).getValue();
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
