package com.newland.mtypex.codec;

import com.newland.mtype.module.common.lcd.Point;

/** An LCD point as x and y, two bytes each. */
public class PointFieldCodec implements Serializer {

    @Override
    public Object deserialize(byte[] src, int offset, int length) {
        int x = ((src[offset] & 0xFF) << 8) | (src[offset + 1] & 0xFF);
        int y = ((src[offset + 2] & 0xFF) << 8) | (src[offset + 3] & 0xFF);
        return new Point(x, y);
    }

    @Override
    public byte[] serialize(Object obj) {
        Point p = (Point) obj;
        int x = p == null ? 0 : p.getX();
        int y = p == null ? 0 : p.getY();
        return new byte[]{(byte) (x >> 8), (byte) x, (byte) (y >> 8), (byte) y};
    }
}
