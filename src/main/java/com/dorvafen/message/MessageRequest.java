package com.dorvafen.message;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * One command to the reader. Frame: 'M' 'F', a 2-byte BCD length (from the command up to the
 * payload's end), the command (2 bytes, big-endian), a flag byte, the sequence byte, the payload,
 * the trailer 0x03 and an XOR check byte over everything from the length to the trailer.
 * Payload fields are raw (appendByte, appendData, appendString, appendFixedBytes) or carry a
 * 2-byte BCD length in front (appendField, appendBytes and their other spellings).
 */
public class MessageRequest {

    /**
     * Sequence of the last request sent, 0..127; the reply carries it plus one (127 answers 0).
     */
    public static volatile byte sendId = 0;

    /**
     * Closes the payload; the check byte that follows covers it too.
     */
    private static final byte TRAILER = 0x03;

    private final int command;
    private final ByteArrayOutputStream payload = new ByteArrayOutputStream();

    public MessageRequest(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }

    public MessageRequest appendByte(byte b) {
        payload.write(b);
        return this;
    }

    public MessageRequest appendData(byte[] data) {
        // A null array appends nothing at all, not even a length.
        if (data != null) {
            payload.write(data, 0, data.length);
        }
        return this;
    }

    /**
     * Exactly len bytes: data cut to len, or padded with zeros.
     */
    public MessageRequest appendFixedBytes(byte[] data, int len) {
        // A negative len throws NegativeArraySizeException.
        byte[] fixed = new byte[len];
        if (data != null) {
            System.arraycopy(data, 0, fixed, 0, Math.min(len, data.length));
        }
        return appendData(fixed);
    }

    public MessageRequest appendString(String s) {
        // Encoded as GBK with no length prefix, so the reader must know where it ends.
        return appendData(s == null ? new byte[0] : s.getBytes(Charset.forName("GBK")));
    }

    /**
     * A 2-byte BCD length then the bytes.
     */
    public MessageRequest appendBytes(byte[] data) {
        return appendBytes(data, data == null ? 0 : data.length);
    }

    private MessageRequest appendBytes(byte[] data, int len) {
        // Two halves of 0..99 each, e.g. 123 gives 1 and 23; a length above 9999 does not fit.
        payload.write(MessageFactory.toBcd(len / 100));
        payload.write(MessageFactory.toBcd(len % 100));
        // Only the first len bytes of data are sent, and the prefix states len, not data.length.
        if (len > 0) {
            payload.write(data, 0, len);
        }
        return this;
    }

    public MessageRequest appendField(String s) {
        return appendBytes(s == null ? new byte[0] : s.getBytes(Charset.forName("GBK")));
    }

    public MessageRequest addByte(byte b) {
        return appendByte(b);
    }

    public MessageRequest addBytes(byte[] data) {
        return appendBytes(data);
    }

    public MessageRequest addString(String s) {
        return appendField(s);
    }

    public MessageRequest putBytes(byte[] data) {
        return appendBytes(data);
    }

    public MessageRequest putField(String s) {
        return appendField(s);
    }

    public MessageRequest putField(byte[] data) {
        return appendBytes(data);
    }

    public MessageRequest setFirst(String s) {
        return appendField(s);
    }

    public MessageRequest setSecond(String s) {
        return appendField(s);
    }

    public MessageRequest setData(byte[] data) {
        return appendBytes(data);
    }

    public MessageRequest setData(byte[] data, int len) {
        return appendBytes(data, len);
    }

    /**
     * Takes the next sequence number and writes the whole frame into out; returns its length.
     */
    public int encode(byte[] out) {
        // Steps before writing, so the first frame sent carries 1 and 127 wraps to 0.
        sendId = (byte) ((sendId + 1) % 128);
        byte[] body = payload.toByteArray();
        // Counts command (2), flag and sequence (4) plus payload; magic, length, trailer and check
        // byte are excluded. A 3-byte payload gives 7.
        int len = 4 + body.length;
        int n = 0;
        out[n++] = 'M';
        out[n++] = 'F';
        out[n++] = MessageFactory.toBcd(len / 100);
        out[n++] = MessageFactory.toBcd(len % 100);
        out[n++] = (byte) (command >> 8);
        out[n++] = (byte) command;
        out[n++] = 0x00;
        out[n++] = sendId;
        // out must hold the payload plus 10 bytes of framing; a 3-byte payload needs 13.
        System.arraycopy(body, 0, out, n, body.length);
        n += body.length;
        out[n++] = TRAILER;
        byte lrc = 0;
        // XOR starts at the length bytes and includes the trailer; MessageResponse checks the same
        // range.
        for (int i = 2; i < n; i++) {
            lrc ^= out[i];
        }
        out[n++] = lrc;
        return n;
    }
}
