package com.tortebex.easylink.model.picc;

/**
 * How the terminal ends with a contactless card: halt it, or wait for it to leave.
 */
public enum EPiccRemoveMode {
    /**
     * Each byte goes to the terminal as is; HALT does not wait for removal.
     */
    HALT((byte) 0x48),
    REMOVE((byte) 0x52),
    EMV((byte) 0x45);

    private final byte value;

    EPiccRemoveMode(byte value) {
        this.value = value;
    }

    public byte getRemoveMode() {
        return value;
    }
}
