/*
 * Decodes Base64 text through StreamDecoder: decode hands the string to StreamDecoder's
 * decodeString, and decodeBlock turns each group of four alphabet characters into up to three
 * bytes. Whitespace between characters is skipped, and each '=' stands for one missing byte at the
 * end of a group.
 */
package unnamed;

import Decoder.CEStreamExhausted;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * Base64 (RFC 2045) decoding on StreamDecoder: four characters make a block of up to three bytes,
 * line breaks and blanks between them are skipped and '=' pads the last block.
 */
public class Base64Decoder extends StreamDecoder {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    public byte[] decode(String text) throws IOException {
        return decodeString(text);
    }

    @Override
    public int getBlockSize() {
        return 4;
    }

    @Override
    public int getFrameSize() {
        return 72;
    }

    @Override
    public void decodeBlock(PushbackInputStream is, OutputStream os, int len) throws IOException {
        int[] values = new int[4];
        int count = 0, padding = 0;
        while (count < 4) {
            int c = is.read();
            if (c == -1) {
                if (count == 0) {
                    throw new CEStreamExhausted();
                }
                throw new IOException("Base64 text ends inside a block");
            }
            if (c == '\r' || c == '\n' || c == ' ' || c == '\t') {
                continue;
            }
            if (c == '=') {
                padding++;
                values[count++] = 0;
                continue;
            }
            int value = ALPHABET.indexOf(c);
            // Once an '=' has been read, any later alphabet character in the same block is
            // rejected, so padding can only close a block.
            if (value < 0 || padding > 0) {
                throw new IOException("not Base64: " + (char) c);
            }
            values[count++] = value;
        }
        // Four 6-bit values fill 24 bits; for example "TWE=" gives 19, 22, 4, 0, so bits is
        // 0x4D6100, and with padding 1 only 0x4D and 0x61 are written, because OutputStream.write
        // keeps just the low eight bits.
        int bits = values[0] << 18 | values[1] << 12 | values[2] << 6 | values[3];
        os.write(bits >> 16);
        if (padding < 2) {
            os.write(bits >> 8);
        }
        if (padding < 1) {
            os.write(bits);
        }
    }
}
