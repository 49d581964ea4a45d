package com.tortebex.easylink.model;

/**
 * One tag and its value (the tag's bytes as they travel, e.g. 9F02 or configuration item 0308).
 */
public class TLVDataObject {

    /**
     * The tag as the bytes that travel, not a number: 9F02 is two bytes.
     */
    private byte[] tag;
    private byte[] value;

    /**
     * Leaves tag and value null; packTLV writes a null value as empty.
     */
    public TLVDataObject() {
    }

    public TLVDataObject(byte[] tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public byte[] getTag() {
        return tag;
    }

    public void setTag(byte[] tag) {
        this.tag = tag;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }
}
