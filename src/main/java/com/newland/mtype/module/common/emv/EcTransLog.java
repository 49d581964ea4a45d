package com.newland.mtype.module.common.emv;

/** An electronic-cash log record of the card (the EMV module does not read them). */
public class EcTransLog {

    private final byte[] data;

    /**
     * Holds the record bytes as given; nothing is parsed here.
     */
    public EcTransLog(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
