package com.dorvafen.message;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.util.Misc;

import java.nio.charset.Charset;

/**
 * One frame from the reader (see MessageRequest for the layout). A reply carries two ASCII
 * result digits after the sequence byte ("00" = done), then the payload that the read* methods
 * walk with a cursor. A negative length is one of MessageComm.CommError's codes; a frame whose
 * check byte does not match reads as OTHERERR.
 */
public class MessageResponse {

    /**
     * Ten bytes: magic 2, length 2, command 2, flag 1, sequence 1 and result digits 2.
     */
    private static final int HEADER = 10;

    private byte[] frame;
    private int length;
    private CommEnum.COMMRET commRet;
    private int command = -1;
    private int ret = -1;
    private byte[] data = new byte[0];
    private int cursor = 0;

    public MessageResponse(byte[] buf, int len) {
        length = len;
        // On a communication error, frame stays null and data stays empty, so every read returns 0
        // or empty.
        if (len < 0 || buf == null) {
            commRet = MessageComm.toCommEnum(len);
            return;
        }
        frame = new byte[len];
        System.arraycopy(buf, 0, frame, 0, len);
        parse();
    }

    /**
     * A frame written as hex text.
     */
    public MessageResponse(String hex) {
        // Two hex characters per byte, so "4D46" gives a 2-byte frame.
        this(Misc.asc2hex(hex), hex.length() / 2);
    }

    private void parse() {
        // Anything shorter than the header or not starting with 'M' 'F' is OTHERERR before the
        // check byte is looked at.
        if (length < HEADER || frame[0] != 'M' || frame[1] != 'F') {
            commRet = CommEnum.COMMRET.OTHERERR;
            return;
        }
        byte lrc = 0;
        // Same range as the sender: from the length bytes up to the byte before the check byte.
        for (int i = 2; i < length - 1; i++) {
            lrc ^= frame[i];
        }
        if (lrc != frame[length - 1]) {
            commRet = CommEnum.COMMRET.OTHERERR;
            return;
        }
        command = ((frame[4] & 0xFF) << 8) | (frame[5] & 0xFF);
        // Result digits sit at offsets 8 and 9; non-digits leave ret at -1.
        String code = new String(frame, 8, 2);
        try {
            ret = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            ret = -1;
        }
        // Trailer and check byte are dropped, so a 14-byte frame leaves 2 data bytes.
        data = new byte[length - HEADER - 2];
        System.arraycopy(frame, HEADER, data, 0, data.length);
        commRet = CommEnum.COMMRET.NOERROR;
    }

    public int getCommand() {
        return command;
    }

    /**
     * The reader's own result digits as a number (0 = done), or -1 without a valid frame.
     */
    public int getRet() {
        return ret;
    }

    public byte[] getData() {
        return data;
    }

    public CommEnum.COMMRET getCommRet() {
        return commRet;
    }

    public CommEnum.COMMRET getCommResult() {
        return commRet;
    }

    public CommEnum.COMMRET getResult() {
        return commRet;
    }

    public byte readByte() {
        // Reading past the end yields 0 instead of throwing; isDone tells the cases apart.
        return cursor < data.length ? data[cursor++] : 0;
    }

    /**
     * One byte, unsigned.
     */
    public int readInt() {
        return readByte() & 0xFF;
    }

    public byte[] readBytes(int n) {
        // Clamped to what is left, so a short reply gives fewer bytes and a negative n gives none.
        int len = Math.max(0, Math.min(n, data.length - cursor));
        byte[] out = new byte[len];
        System.arraycopy(data, cursor, out, 0, len);
        cursor += len;
        return out;
    }

    public byte[] readFixed(int n) {
        return readBytes(n);
    }

    public String readString(int n) {
        return new String(readBytes(n), Charset.forName("GBK"));
    }

    public String readFixedString(int n) {
        return readString(n);
    }

    /**
     * A field with a 2-byte BCD length in front.
     */
    public byte[] readVarBytes() {
        // Fewer than two bytes left: the rest is consumed and an empty field is returned.
        if (data.length - cursor < 2) {
            cursor = data.length;
            return new byte[0];
        }
        // Each byte is two BCD digits, e.g. 0x01 0x23 gives 123.
        int len = MessageFactory.fromBcd(data[cursor]) * 100 + MessageFactory.fromBcd(data[cursor + 1]);
        cursor += 2;
        return readBytes(len);
    }

    public byte[] readVarField() {
        return readVarBytes();
    }

    /**
     * A length-prefixed field as hex text (hex true) or as text.
     */
    public String readField(boolean hex) {
        byte[] b = readVarBytes();
        return hex ? Misc.hex2asc(b) : new String(b, Charset.forName("GBK"));
    }

    public String readString(boolean hex) {
        return readField(hex);
    }

    public boolean isDone() {
        return cursor >= data.length;
    }

    /**
     * The next length-prefixed record of a multi-record reply; a record whose length is not BCD
     * or runs past the end is returned with the rest of the data.
     */
    public byte[] next() {
        if (data.length - cursor >= 2) {
            int hi = data[cursor] & 0xFF;
            int lo = data[cursor + 1] & 0xFF;
            // Every nibble must be 0..9; otherwise the two bytes are treated as data.
            boolean bcd = (hi >> 4) <= 9 && (hi & 0x0F) <= 9 && (lo >> 4) <= 9 && (lo & 0x0F) <= 9;
            int len = MessageFactory.fromBcd(hi) * 100 + MessageFactory.fromBcd(lo);
            // A zero length also falls through, e.g. data 00 00 AA returns all three bytes.
            if (bcd && len > 0 && len <= data.length - cursor - 2) {
                return readVarBytes();
            }
        }
        // Takes everything left, which is empty once the cursor is at the end.
        return readBytes(data.length - cursor);
    }
}
