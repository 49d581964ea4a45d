package com.newland.mtypex.codec;

import java.nio.charset.Charset;

/** Text in GBK (the terminals' character set); trailing zero padding is dropped when read. */
public class TextFieldCodec implements Serializer {

    private static final Charset GBK = Charset.forName("GBK");

    @Override
    public Object deserialize(byte[] src, int offset, int length) {
        int end = offset + length;
        // Only trailing zeros are dropped; zeros inside the text stay.
        while (end > offset && src[end - 1] == 0) {
            end--;
        }
        return new String(src, offset, end - offset, GBK);
    }

    @Override
    public byte[] serialize(Object obj) {
        // No padding or terminator is added; null sends nothing.
        return obj == null ? new byte[0] : obj.toString().getBytes(GBK);
    }
}
