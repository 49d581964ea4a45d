/*
 * Carries the PAN serial, expiry value and track 2 string from a card read as plain settable
 * fields, each of which stays null until set.
 */
package com.mf.mpos.lefu;

/**
 * 读ic卡或磁卡后返回的数据类
 *
 */
public class MPosEMVProcessResult {
    private String panSerial;
    private String expireData;
    private String track2;

    public String getExpireData() {
        return expireData;
    }

    public String getPanSerial() {
        return panSerial;
    }

    public String getTrack2() {
        return track2;
    }

    public void setExpireData(String expireData) {
        this.expireData = expireData;
    }

    public void setPanSerial(String panSerial) {
        this.panSerial = panSerial;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }
}
