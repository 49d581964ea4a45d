package com.newland.audio;

/** Block check character of the audio frames: XOR of the bytes from {@code from} to before {@code to}. */
final class Checksum {

    private Checksum() {
    }

    public static byte compute(byte[] data, int from, int to) {
        // An empty range gives 0; bytes 0x01 and 0x03 give 0x02.
        byte bcc = 0;
        for (int i = from; i < to; i++) {
            bcc ^= data[i];
        }
        return bcc;
    }
}
