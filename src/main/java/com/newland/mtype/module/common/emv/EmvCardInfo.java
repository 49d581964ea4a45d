/*
 * Card fields read by the EMV kernel, under the same four tags as the card fields of EmvTransInfo;
 * number, sequence number and expiry are Strings, the track 2 equivalent data raw bytes.
 */
package com.newland.mtype.module.common.emv;

/** Card data read by the EMV kernel. */
public class EmvCardInfo extends AbstractEmvPackage {

    /**
     * Tag 5A is one byte: 0x5A & 0x1F = 0x1A, not 0x1F, whereas 5F34 needs two.
     */
    @EmvTagDefined(tag = 0x5a)
    private String cardNo;

    @EmvTagDefined(tag = 0x5f34)
    private String cardSequenceNumber;

    @EmvTagDefined(tag = 0x5f24)
    private String cardExpirationDate;

    @EmvTagDefined(tag = 0x57)
    private byte[] track_2_eqv_data;

    public EmvCardInfo() {
    }

    /**
     * Arguments go in the order number, sequence, expiry, track 2 and are stored as given, the
     * array included.
     */
    public EmvCardInfo(String cardNo, String cardSequenceNumber, String cardExpirationDate, byte[] track2) {
        this.cardNo = cardNo;
        this.cardSequenceNumber = cardSequenceNumber;
        this.cardExpirationDate = cardExpirationDate;
        this.track_2_eqv_data = track2;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public void setCardSequenceNumber(String cardSequenceNumber) {
        this.cardSequenceNumber = cardSequenceNumber;
    }

    public String getCardExpirationDate() {
        return cardExpirationDate;
    }

    public void setCardExpirationDate(String cardExpirationDate) {
        this.cardExpirationDate = cardExpirationDate;
    }

    public byte[] getTrack_2_eqv_data() {
        return track_2_eqv_data;
    }

    public void setTrack_2_eqv_data(byte[] track_2_eqv_data) {
        this.track_2_eqv_data = track_2_eqv_data;
    }
}
