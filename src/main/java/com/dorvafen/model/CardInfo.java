/*
 * Mutable card record filled one field at a time through setters: card type, PAN and its sequence
 * number, expiry date, the three tracks, IC data, PIN block, random, SN data, TUSN and device
 * type. All fields are private; strings that are never set stay null and cardType stays 0.
 */
package com.dorvafen.model;

public class CardInfo {
    private int cardType;
    private String deviceType;
    private String expiryDate;
    private String icData;
    private String pan;
    private String panSeqNo;
    private String pinBlock;
    private String random;
    private String snData;
    private String track1;
    private String track2;
    private String track3;
    private String tusn;

    /**
     * Each setter stores its argument as given, with no validation, so null and empty strings are
     * accepted.
     */
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setIcData(String icData) {
        this.icData = icData;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setPanSeqNo(String panSeqNo) {
        this.panSeqNo = panSeqNo;
    }

    public void setPinBlock(String pinBlock) {
        this.pinBlock = pinBlock;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setSnData(String snData) {
        this.snData = snData;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }

    public void setTusn(String tusn) {
        this.tusn = tusn;
    }
}
