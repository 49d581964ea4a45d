/*
 * Pairs each Mifare Classic value block operation with the single byte code that getOperateType
 * returns.
 */
package com.tortebex.easylink.model.picc;

/**
 * Mifare Classic value block operation.
 */
public enum EM1OperateType {
    INCREMENT((byte) 0x2B),
    DECREMENT((byte) 0x2D),
    BACKUP((byte) 0x3E);

    private final byte value;

    EM1OperateType(byte value) {
        this.value = value;
    }

    public byte getOperateType() {
        return value;
    }
}
