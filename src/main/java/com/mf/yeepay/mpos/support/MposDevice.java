package com.mf.yeepay.mpos.support;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface MposDevice {
    void destory();
    boolean addICCParameter(byte[] paramter);
    void addParameter(DeviceParamter param, String value);
    void addParameters(Map<DeviceParamter, String> parameters);
    boolean addPulbicKey(byte[] RID, byte[] paramter);
    byte[] calMac(byte[] data);
    boolean clearAllAID();
    boolean clearAllCAPublicKey(byte[] RID);
    void disconnect();
    Date getDeviceDate();
    String getDeviceSn();
    int getIncreaseFlowNo();
    MposLCD getLCD();
    MPosCardReader getMposCardReader();
    String getParameter(DeviceParamter param);
    Map<DeviceParamter, String> getParameters( List<DeviceParamter> parameters);
    MposPrinter getPrinter();
    MposStore getStore();
    boolean hasLCD();
    boolean hasPinKeyboard();
    boolean hasPrinter();
    boolean isAlive();
    byte[] loadMasterKey(byte[] enc);
    boolean loadMasterKey(byte[] enc, byte[] check);
    boolean loadWorkingKey(MposWorkingKeyType wkey, byte[] enc, byte[] validate);
    void setDeviceDate(Date date);
}
