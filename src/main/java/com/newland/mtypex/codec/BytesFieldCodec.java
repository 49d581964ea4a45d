/*
 * Copies the bytes on read. On write it sends a clone, so later changes to the caller's array
 * can't reach the packed bytes, and null becomes an empty field.
 */
package com.newland.mtypex.codec;

/** Raw bytes, sent as they are. */
public class BytesFieldCodec implements Serializer {

    @Override
    public Object deserialize(byte[] src, int offset, int length) {
        byte[] value = new byte[length];
        System.arraycopy(src, offset, value, 0, length);
        return value;
    }

    @Override
    public byte[] serialize(Object obj) {
        return obj == null ? new byte[0] : ((byte[]) obj).clone();
    }
}
