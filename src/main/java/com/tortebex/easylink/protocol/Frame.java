/*
 * Holds one protocol frame in two forms that share no fields. An outgoing frame is built from
 * type, subtype and payload and serialized by toBytes. An incoming frame stores its raw bytes
 * through parseRaw, which getLength and getData then read. equals and hashCode compare all five
 * fields, so two frames are equal only if both forms match.
 */
package com.tortebex.easylink.protocol;

import com.pax.gl.utils.impl.Convert;

import java.util.Arrays;

public class Frame {
    private byte type;

    private byte subtype;

    private byte[] payload;

    private byte[] raw = null;

    /**
     * Stays -1 until parseRaw or setLength sets it.
     */
    private int length = -1;

    public Frame() {
        this.type = 0;
        this.subtype = 0;
        this.payload = null;
    }

    public Frame(byte type, byte subtype) {
        this.type = type;
        this.subtype = subtype;
        this.payload = null;
    }

    public Frame(byte type, byte subtype, byte[] payload) {
        this.type = type;
        this.subtype = subtype;
        this.payload = payload;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Parse raw data to frame
     */
    public void parseRaw(byte[] raw) {
        // Clearing raw first means a rejected input also drops earlier data. Inputs under 6 bytes
        // leave length unchanged.
        this.raw = null;
        if (raw == null || raw.length < 6) {
            return;
        }

        // The input is copied, so later changes to the caller's array do not affect this frame.
        this.raw = new byte[raw.length];
        System.arraycopy(raw, 0, this.raw, 0, raw.length);
        // The length field is read in big-endian order starting at offset 2, after the first two
        // bytes.
        this.length = Convert.intFromByteArray(raw, 2, Convert.EEndian.BIG_ENDIAN);
    }

    public byte[] getData() {
        // Raw data under 70 bytes, or no raw data at all, gives an empty array.
        if (this.raw == null || this.raw.length < 70) {
            return new byte[0];
        }

        byte[] data = new byte[0];
        // Exactly 70 bytes returns an empty array; a 75-byte raw returns its last 5
        // bytes.
        if (raw.length > 70) {
            data = new byte[raw.length - 70];
            System.arraycopy(raw, 70, data, 0, raw.length - 70);
        }

        return data;
    }


    public int getLength() {
        return this.length;
    }

    /**
     * Pack frame as byte array
     */
    public byte[] toBytes() {
        // Output is type, subtype, then the payload bytes; with no payload the result is just the
        // two header bytes. Example: type 1, subtype 2 and payload {9} give 01 02 09.
        if (this.payload == null) {
            return new byte[]{this.type, this.subtype};
        } else {
            int length = this.payload.length;
            byte[] ret = new byte[length + 2];
            ret[0] = this.type;
            ret[1] = this.subtype;
            System.arraycopy(this.payload, 0, ret, 2, length);
            return ret;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (Frame.class != o.getClass()) {
            return false;
        }

        Frame other = (Frame) o;
        if (type != other.type) {
            return false;
        }
        if (subtype != other.subtype) {
            return false;
        }
        if (!Arrays.equals(payload, other.payload)) {
            return false;
        }
        if (!Arrays.equals(raw, other.raw)) {
            return false;
        }
        if (length != other.length) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, so equal frames hash alike.
        int ret = 31 + type;
        ret = 31 * ret + subtype;
        ret = 31 * ret + Arrays.hashCode(payload);
        ret = 31 * ret + Arrays.hashCode(raw);
        ret = 31 * ret + length;

        return ret;
    }
}
