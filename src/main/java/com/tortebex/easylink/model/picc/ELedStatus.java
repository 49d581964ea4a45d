/*
 * Maps the contactless LED's off and on states to the byte values getLedStatus returns.
 */
package com.tortebex.easylink.model.picc;

/**
 * Contactless LED state.
 */
public enum ELedStatus {
    OFF((byte) 0x00),
    ON((byte) 0x01);

    private final byte value;

    ELedStatus(byte value) {
        this.value = value;
    }

    public byte getLedStatus() {
        return value;
    }
}
