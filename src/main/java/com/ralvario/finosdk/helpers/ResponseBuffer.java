package com.ralvario.finosdk.helpers;

import java.io.ByteArrayOutputStream;

/**
 * Collects the bytes of a reader reply as they are read.
 */
public class ResponseBuffer {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void append(byte b) {
        // Grows as needed. toByteArray returns a copy, so later appends don't change an array
        // already taken.
        bytes.write(b);
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
