package com.yeepay.mpos.money.manager;

/**
 * Stand-in for the Yeepay mPOS SDK's reader-manager contract (not served by any registry): the
 * methods its adapter com.mf.mpos.ybzf.YeepayPosManager implements.
 */
public interface PosManager {
    void calcMac(String data);
    void cancelSwiper();
    void connectDevice(String deviceId, long timeout);
    void disconnectDevice();
    void getBackHome();
    void getBatteryState();
    void getDeviceInfo();
    void getEncryptionData();
    void getPinBlock(int noPin, int timeout);
    void getShowQRCode(String content, int windowTime);
    boolean isConnected();
    void setDQSwiperControllerListener(PosManagerListener posManagerListener);
    void startScan(String[] filter, long timeout);
    void startSwiper(int transtype, String amt,int time,String tranLogNo);
    void stopScan();
    void updateMainKey(int type, String key);
    void updateWorkingKey(String macKey, String desKey, String pinKey);
}
