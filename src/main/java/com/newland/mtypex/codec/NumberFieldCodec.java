/*
 * Reads fields of up to four bytes as Integer and longer ones as Long. Writes every value as four
 * big-endian bytes.
 */
package com.newland.mtypex.codec;

/**
 * Unsigned big-endian number; the packer keeps the low bytes a fixed-length field holds
 * (see {@link #isRightAligned()}).
 */
public class NumberFieldCodec implements Serializer {

    @Override
    public Object deserialize(byte[] src, int offset, int length) {
        long value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (src[offset + i] & 0xFF);
        }
        // A four-byte value above 0x7FFFFFFF comes out negative as an Integer: FF FF FF FF gives
        // -1.
        return length > 4 ? (Object) value : (Object) (int) value;
    }

    @Override
    public byte[] serialize(Object obj) {
        long value = obj == null ? 0 : obj instanceof Boolean ? (((Boolean) obj) ? 1 : 0)
                : ((Number) obj).longValue();
        // Always four bytes: 300 gives 00 00 01 2C and Boolean true gives 00 00 00 01. Higher bits
        // of a long are dropped.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public boolean isRightAligned() {
        return true;
    }
}
