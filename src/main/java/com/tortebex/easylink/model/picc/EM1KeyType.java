package com.tortebex.easylink.model.picc;

/**
 * Mifare Classic key used for authentication.
 */
public enum EM1KeyType {
    /**
     * The byte tells the card which of the sector's keys to check.
     */
    TYPE_A((byte) 0x41),
    TYPE_B((byte) 0x42);

    private final byte value;

    EM1KeyType(byte value) {
        this.value = value;
    }

    public byte getM1KeyType() {
        return value;
    }
}
