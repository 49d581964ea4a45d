/*
 * Holds the result of one successful card read: the card type code, card number, three track
 * strings, PIN field, IC data, serial, validity, extra data and random value. Each field is set
 * and read through plain accessors with no validation, so whatever the reader stores is returned
 * unchanged.
 */
package com.dorvafen.device.api;

/**
 * 读卡成功获取到的卡信息
 */

public class CardInfo {

    /**
     * Card type codes for cardType. A new instance reports 0, the same as CARD_TYPE_MAG, until
     * setCardType is called, because an int field starts at zero.
     */
    public static final int CARD_TYPE_MAG = 0;
    public static final int CARD_TYPE_IC = 1;
    public static final int CARD_TYPE_NONE = -1;
    public static final int CARD_TYPE_ERROR = -2;

    private int cardType;//卡的类型（刷卡的类型）
    private String cardNo;// 卡号

    private String track1;
    private String track2;
    private String track3;

    private String pass;//密码

    private String icData;//IC数据

    private String cardSerial;//卡序列号

    private String cardValid;

    private String extraData;

    /**
     * This is the only field with a non-null start value, so getRandom returns a string even when
     * setRandom was never called; the other string fields stay null until set.
     */
    private String random = "";

    public String getExtraData() {
        return extraData;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getCardValid() {
        return cardValid;
    }

    public void setCardValid(String cardValid) {
        this.cardValid = cardValid;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public String getTrack1() {
        return track1;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }

    public String getTrack3() {
        return track3;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getPass() {
        return pass;
    }

    public void setIcData(String icData) {
        this.icData = icData;
    }

    public String getIcData() {
        return icData;
    }

    public void setCardSerial(String cardSerial) {
        this.cardSerial = cardSerial;
    }

    public String getCardSerial() {
        return cardSerial;
    }

    @Override
    public String toString() {
        // Lists every field except extraData; unset string fields print as null, and pass and the
        // track values are written out exactly as stored.
        return "CardInfo{" +
                "cardType=" + cardType +
                ", cardNo='" + cardNo + '\'' +
                ", track1='" + track1 + '\'' +
                ", track2='" + track2 + '\'' +
                ", track3='" + track3 + '\'' +
                ", pass='" + pass + '\'' +
                ", icData='" + icData + '\'' +
                ", cardSerial='" + cardSerial + '\'' +
                ", cardValid='" + cardValid + '\'' +
                ", random='" + random + '\'' +
                '}';
    }
}
