/*
 * Reads the field's last byte (nonzero is true, an empty field is false). Writes 1 only for
 * Boolean.TRUE, and 0 for null or anything else.
 */
package com.newland.mtypex.codec;

/** A flag as one byte: 1 true, 0 false. */
public class BoolFieldCodec implements Serializer {

    @Override
    public Object deserialize(byte[] src, int offset, int length) {
        return length > 0 && src[offset + length - 1] != 0;
    }

    @Override
    public byte[] serialize(Object obj) {
        return new byte[]{(byte) (Boolean.TRUE.equals(obj) ? 1 : 0)};
    }
}
