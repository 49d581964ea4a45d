/*
 * Read-only view of what a device reports about itself: serial numbers, versions, model and vendor
 * ids, which keys are loaded, and which interfaces and card readers the hardware supports. Only
 * getters are declared, so how the values get filled is up to each implementation.
 */
package com.newland.mtype;

/** Information the device reports about itself. */
public interface DeviceInfo {

    String getAppVer();

    String getBootVersion();

    String getCSN();

    /**
     * Raw bytes beside the string form; the KSN and the PID also come both ways.
     */
    byte[] getCSNData();

    String getCustomSN();

    String getCustomerID();

    String getFirmwareVer();

    String getKSN();

    byte[] getKSNData();

    String getModel();

    DeviceType getPID();

    byte[] getPIDNums();

    String getSN();

    String getUdid();

    String getVID();

    boolean isDUKPTkeyLoaded();

    boolean isFactoryModel();

    boolean isMainkeyLoaded();

    boolean isSupport232Port();

    boolean isSupportAudio();

    boolean isSupportBlueTooth();

    boolean isSupportCamera();

    boolean isSupportCashBox();

    boolean isSupportEthernet();

    boolean isSupportGPS();

    boolean isSupportICCard();

    boolean isSupportLCD();

    boolean isSupportMagCard();

    boolean isSupportOffLine();

    boolean isSupportPinpadPort();

    boolean isSupportPrint();

    boolean isSupportQuickPass();

    boolean isSupportSam();

    boolean isSupportUSB();

    boolean isWorkingkeyLoaded();
}
