package com.tortebex.easylink.model.picc;

/**
 * A whole command APDU for the contactless card.
 */
public class PiccApduSend {

    private byte[] sendData;

    public PiccApduSend(byte[] sendData) {
        this.sendData = sendData;
    }

    /**
     * Null data counts as zero length instead of throwing.
     */
    public int getSendLen() {
        return sendData == null ? 0 : sendData.length;
    }

    public byte[] getSendData() {
        return sendData;
    }
}
