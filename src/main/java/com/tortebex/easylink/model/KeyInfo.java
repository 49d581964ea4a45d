package com.tortebex.easylink.model;

/**
 * A key to write to the terminal: the key it is encrypted under (source type and index) and
 * where it goes (destination type, index, length and value).
 */
public class KeyInfo {

    private byte srcKeyType;
    private byte srcKeyIndex;
    private byte dstKeyType;
    private byte dstKeyIndex;
    /**
     * The constructor replaces this default, so a null value makes getDstKeyLen throw.
     */
    private byte[] dstKeyValue = new byte[0];

    public KeyInfo(byte srcKeyType, byte srcKeyIndex, byte dstKeyType, byte dstKeyIndex, byte[] dstKeyValue) {
        this.srcKeyType = srcKeyType;
        this.srcKeyIndex = srcKeyIndex;
        this.dstKeyType = dstKeyType;
        this.dstKeyIndex = dstKeyIndex;
        this.dstKeyValue = dstKeyValue;
    }

    public byte getSrcKeyType() {
        return srcKeyType;
    }

    public byte getSrcKeyIndex() {
        return srcKeyIndex;
    }

    public byte getDstKeyType() {
        return dstKeyType;
    }

    public byte getDstKeyIndex() {
        return dstKeyIndex;
    }

    /**
     * Cast to one byte: a 300-byte value reports 44 (300 mod 256), and lengths from 128 to 255
     * come out negative.
     */
    public byte getDstKeyLen() {
        return (byte) dstKeyValue.length;
    }

    public byte[] getDstKeyValue() {
        return dstKeyValue;
    }
}
