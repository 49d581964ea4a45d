/*
 * Collects a transaction's expiry data, IC data, PAN, PAN sequence number and track 2 through
 * setters only; the class declares no way to read them back.
 */
package com.dorvafen.model;

public class TransactionRequest {
    private String expData;
    private String icData;
    private String pan;
    private String panSn;
    private String track2;

    public void setExpData(String expData) {
        this.expData = expData;
    }

    public void setIcData(String icData) {
        this.icData = icData;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setPanSn(String panSn) {
        this.panSn = panSn;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }
}
