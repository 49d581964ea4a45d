package com.tortebex.easylink.model.picc;

/**
 * Which contactless cards the terminal looks for.
 */
public enum EDetectMode {
    /**
     * The byte goes to the terminal as is; keep these values fixed.
     */
    ISO14443_AB((byte) 0x00),
    ONLY_M((byte) 0x01),
    EMV_AB((byte) 0x02);

    private final byte value;

    EDetectMode(byte value) {
        this.value = value;
    }

    public byte getDetectMode() {
        return value;
    }
}
