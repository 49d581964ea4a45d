package com.newland.mtype.module.common.rfcard;

/** A contactless card found: its kind, serial number (UID) and answer (ATS/ATQ). */
public class RFResult {

    private final RFCardType cardType;

    private final byte[] cardSerialNo;

    private final byte[] cardData;

    public RFResult(RFCardType cardType, byte[] cardSerialNo, byte[] cardData) {
        this.cardType = cardType;
        this.cardSerialNo = cardSerialNo;
        this.cardData = cardData;
    }

    public RFCardType getCardType() {
        return cardType;
    }

    public byte[] getCardSerialNo() {
        return cardSerialNo;
    }

    public byte[] getCardData() {
        return cardData;
    }
}
