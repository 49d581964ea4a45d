package unnamed;

import Decoder.CEStreamExhausted;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.nio.ByteBuffer;

/**
 * Template for frame- and block-oriented decoding. Subclasses provide the sizes and decodeBlock,
 * and end the stream by throwing CEStreamExhausted.
 */
public abstract class StreamDecoder {

    public StreamDecoder() {

    }

    /**
     * Returns size of single block to be decoded
     *
     * @return number of bytes in decoded block
     */
    public abstract int getBlockSize();

    public void decodeStream(InputStream istream, OutputStream ostream) throws IOException {
        PushbackInputStream pbs = new PushbackInputStream(istream);
        onStreamStart(pbs, ostream);
        try {
            while (true) {
                int iFrameSize, iBlockPtr;
                iFrameSize = readFrameSize(pbs, ostream);
                // Decodes full blocks while a full block plus more still fits. The last piece goes
                // through the branch below, so a frame of 10 with block size 3 gives blocks 3, 3,
                // 3, then 1.
                for (iBlockPtr = 0; iBlockPtr + getBlockSize() < iFrameSize; iBlockPtr += getBlockSize()) {
                    decodeBlock(pbs, ostream, getBlockSize());
                    getBlockSize();
                }
                if (iBlockPtr + getBlockSize() == iFrameSize) {
                    decodeBlock(pbs, ostream, getBlockSize());
                    getBlockSize();
                } else {
                    decodeBlock(pbs, ostream, iFrameSize - iBlockPtr);
                }
                onFrameEnd(pbs, ostream);
            }
        } catch (CEStreamExhausted exhausted) {
            // nothing to do
        }
        onStreamEnd(pbs, ostream);
    }

    /**
     * a function to decode stream of bytes
     *
     * @param stream an input stream that should be decoded
     * @return a byte array. It should contain all data in stream that is decoded
     * @throws IOException
     */
    public byte[] decodeToBytes(InputStream stream) throws IOException {
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
        decodeStream(stream, ostream);
        return ostream.toByteArray();
    }

    /**
     * a function to decode raw bytes
     *
     * @param stream an string representation of bytes that should be decoded
     * @return a byte array. It should contain all data in stream that is decoded
     * @throws IOException
     */
    public byte[] decodeString(String stream) throws IOException {
        byte[] bytes = new byte[stream.length()];
        // The deprecated getBytes keeps only the low 8 bits of each char, so characters above 255
        // are truncated.
        stream.getBytes(0, stream.length(), bytes, 0);
        ByteArrayInputStream istream = new ByteArrayInputStream(bytes);
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
        decodeStream(istream, ostream);
        return ostream.toByteArray();
    }

    public int readInto(InputStream is, byte[] buffer, int offset, int length) throws IOException {
        for (int i = 0; i < length; i++) {
            int b = is.read();
            // Returns -1 only when nothing was read; a short read returns the count read so far.
            if (b == -1) return i == 0 ? -1 : i;
            buffer[offset + i] = (byte) b;
        }
        return length;
    }

    /**
     * a function to decode stream of bytes
     *
     * @param stream an input stream that should be decoded
     * @return a ByteBuffer. It should contain all data in stream that is decoded
     * @throws IOException
     */
    public ByteBuffer decodeToByteBuffer(InputStream stream) throws IOException {
        return ByteBuffer.wrap(decodeToBytes(stream));
    }

    /**
     * a function to decode string of bytes
     *
     * @param bytes an string that should be decoded
     * @return a ByteBuffer. It should contain all data in stream that is decoded
     * @throws IOException
     */
    public ByteBuffer decodeStringToByteBuffer(String bytes) throws IOException {
        return ByteBuffer.wrap(decodeString(bytes));
    }


    /*
     * A set of functions to be implemented or overridden.
     * These functions should take care of details such as handling headers,
     * footers, framing, blocks and padding and such.
     */

    /**
     * This function is called when streams start
     *
     * @param is input stream from which creader will be handled
     * @param os output stream to which decoded data should be written
     */
    public void onStreamStart(PushbackInputStream is, OutputStream os) {
        // nothing to do here
    }

    /**
     * This function is called when a new block should be decoded
     *
     * @param is  input stream from which creader will be handled
     * @param os  output stream to which decoded data should be written
     * @param len size of the block (may be the size of padded block)
     * @throws IOException
     */
    public void decodeBlock(PushbackInputStream is, OutputStream os, int len) throws IOException {
        // The default throws at once, so a subclass that does not override it ends decoding at the
        // first block with no output.
        throw new CEStreamExhausted();
    }

    /**
     * This function return size of each frame
     *
     * @return size of frame
     */
    public abstract int getFrameSize();

    /**
     * This function is called when stream ends
     *
     * @param is input stream from which creader will be handled
     * @param os output stream to which decoded data should be written
     */
    public void onStreamEnd(PushbackInputStream is, OutputStream os) {
        // nothing to do here
    }

    /**
     * This function should read size of next frame
     * Size of next block must be less or equal to size of next frame
     *
     * @param is input stream from which creader will be handled
     * @param os output stream to which decoded data should be written
     * @return size of the next frame
     */
    public int readFrameSize(PushbackInputStream is, OutputStream os) {
        return this.getFrameSize();
    }

    /**
     * This function is caled when frame processing is finished
     *
     * @param is input stream from which creader will be handled
     * @param os output stream to which decoded data should be written
     */
    public void onFrameEnd(PushbackInputStream is, OutputStream os) {
        // nothing to do here
    }

}
