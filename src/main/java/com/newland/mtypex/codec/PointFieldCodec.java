package com.newland.mtypex.codec;

import com.newland.mtype.module.common.lcd.Point;

/** An LCD point as x and y, two bytes each; a single coordinate (a number field) as two bytes. */
public class PointFieldCodec implements Serializer {

    @Override
    public Object deserialize(byte[] src, int offset, int length) {
        // A 2-byte field is a single coordinate and reads as an Integer.
        if (length == 2) {
            return ((src[offset] & 0xFF) << 8) | (src[offset + 1] & 0xFF);
        }
        int x = ((src[offset] & 0xFF) << 8) | (src[offset + 1] & 0xFF);
        int y = ((src[offset + 2] & 0xFF) << 8) | (src[offset + 3] & 0xFF);
        return new Point(x, y);
    }

    @Override
    public byte[] serialize(Object obj) {
        // A number goes out as 2 bytes, a point as 4.
        if (obj instanceof Number) {
            int value = ((Number) obj).intValue();
            return new byte[]{(byte) (value >> 8), (byte) value};
        }
        Point p = (Point) obj;
        // Null sends the point (0, 0).
        int x = p == null ? 0 : p.getX();
        int y = p == null ? 0 : p.getY();
        return new byte[]{(byte) (x >> 8), (byte) x, (byte) (y >> 8), (byte) y};
    }
}
