package com.tortebex.easylink.model.picc;

/**
 * A contactless card the terminal found: its type ('A', 'B', 'M'), serial number, CID and other
 * data (e.g. the ATS).
 */
public class PiccCardInfo {

    private byte cardType;
    private byte[] serialInfo;
    /**
     * The card identifier ISO 14443-4 uses when several cards share the field.
     */
    private byte cid;
    /**
     * Other data such as the ATS; its length depends on the card type.
     */
    private byte[] other;

    public byte getCardType() {
        return cardType;
    }

    public void setCardType(byte cardType) {
        this.cardType = cardType;
    }

    public byte[] getSerialInfo() {
        return serialInfo;
    }

    public void setSerialInfo(byte[] serialInfo) {
        this.serialInfo = serialInfo;
    }

    public byte getCid() {
        return cid;
    }

    public void setCid(byte cid) {
        this.cid = cid;
    }

    public byte[] getOther() {
        return other;
    }

    public void setOther(byte[] other) {
        this.other = other;
    }
}
