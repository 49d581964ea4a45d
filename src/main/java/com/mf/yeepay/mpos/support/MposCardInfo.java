/*
 * Holds the data gathered from one card swipe or insert as a plain container: card number, expiry
 * and sequence number as strings, track, IC tag and encrypted PIN values as byte arrays, and a
 * flag for IC cards. Each setter stores the given reference and each getter returns it, with no
 * copying or checks, so a caller that modifies a returned array changes the stored data.
 */
package com.mf.yeepay.mpos.support;

/**
 * @描述:刷卡数据的容器
 */
public class MposCardInfo {

    private String account;// 卡号
    private String icCardExpDate;// 卡有效期
    private String icCardSeqNumber;// 卡片序列号
    /**
     * The byte-array fields stay null until their setters run, so callers must check for null
     * before reading their length.
     */
    private byte[] icATC;
    private byte[] icTC;
    private byte[] icAID;
    private byte[] icTVR;
    private byte[] icTSI;
    /**
     * Unlike the other IC values, these two are held as strings.
     */
    private String icAPPLAB;
    private String icAPPNM;
    private byte[] track2Data;
    private byte[] track3Data;
    private byte[] track1Data;
    private byte[] icTag55Data;
    private byte[] encrypPin;
    /**
     * Defaults to false, so an instance that was never marked reports a non-IC card.
     */
    private boolean isICCard;

    public String getAccount() {
        return account;
    }

    public String getIcCardExpDate() {
        return icCardExpDate;
    }

    public String getIcCardSeqNumber() {
        return icCardSeqNumber;
    }

    public byte[] getIcATC() {
        return icATC;
    }

    public byte[] getIcTC() {
        return icTC;
    }

    public byte[] getIcAID() {
        return icAID;
    }

    public byte[] getIcTVR() {
        return icTVR;
    }

    public byte[] getIcTSI() {
        return icTSI;
    }

    public String getIcAPPLAB() {
        return icAPPLAB;
    }

    public String getIcAPPNM() {
        return icAPPNM;
    }

    public byte[] getTrack2Data() {
        return track2Data;
    }

    public byte[] getTrack3Data() {
        return track3Data;
    }

    public byte[] getTrack1Data() {
        return track1Data;
    }

    public byte[] getIcTag55Data() {
        return icTag55Data;
    }

    public byte[] getEncrypPin() {
        return encrypPin;
    }

    public boolean isICCard() {
        return isICCard;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setIcCardExpDate(String icCardExpDate) {
        this.icCardExpDate = icCardExpDate;
    }

    public void setIcCardSeqNumber(String icCardSeqNumber) {
        this.icCardSeqNumber = icCardSeqNumber;
    }

    public void setIcATC(byte[] icATC) {
        this.icATC = icATC;
    }

    public void setIcTC(byte[] icTC) {
        this.icTC = icTC;
    }

    public void setIcAID(byte[] icAID) {
        this.icAID = icAID;
    }

    public void setIcTVR(byte[] icTVR) {
        this.icTVR = icTVR;
    }

    public void setIcTSI(byte[] icTSI) {
        this.icTSI = icTSI;
    }

    public void setIcAPPLAB(String icAPPLAB) {
        this.icAPPLAB = icAPPLAB;
    }

    public void setIcAPPNM(String icAPPNM) {
        this.icAPPNM = icAPPNM;
    }

    public void setTrack2Data(byte[] track2Data) {
        this.track2Data = track2Data;
    }

    public void setTrack3Data(byte[] track3Data) {
        this.track3Data = track3Data;
    }

    public void setTrack1Data(byte[] track1Data) {
        this.track1Data = track1Data;
    }

    public void setIcTag55Data(byte[] icTag55Data) {
        this.icTag55Data = icTag55Data;
    }

    public void setEncrypPin(byte[] encrypPin) {
        this.encrypPin = encrypPin;
    }

    /**
     * Sets only the flag; it does not clear or check the track or IC fields, so the flag and the
     * stored data can disagree.
     */
    public void setICCard(boolean isICCard) {
        this.isICCard = isICCard;
    }

}
