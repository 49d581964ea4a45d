package com.newland.mtypex.codec;

/** One byte (a byte or a small number field). */
public class ByteFieldCodec implements Serializer {

    @Override
    public Object deserialize(byte[] src, int offset, int length) {
        // Takes the field's last byte; an empty field gives 0.
        return length == 0 ? (byte) 0 : src[offset + length - 1];
    }

    @Override
    public byte[] serialize(Object obj) {
        // Only the low byte is kept: 200 goes out as 0xC8.
        return new byte[]{obj == null ? 0 : ((Number) obj).byteValue()};
    }
}
