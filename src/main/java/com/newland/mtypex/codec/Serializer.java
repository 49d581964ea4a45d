package com.newland.mtypex.codec;

/**
 * Turns one field of a command or reply into its bytes and back. The packer hands
 * deserialize a copy of the field's own bytes (offset 0, length = the field's length).
 */
public interface Serializer {

    /**
     * Only the bytes from offset for length belong to this field.
     */
    Object deserialize(byte[] src, int offset, int length);

    byte[] serialize(Object obj);
}
