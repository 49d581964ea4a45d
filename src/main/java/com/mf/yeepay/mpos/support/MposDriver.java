package com.mf.yeepay.mpos.support;

public interface MposDriver {
    void connectionDevice(String bluetoothCode, MposDeviceEventListener listener);
    void connectionDeviceByAudio(MposDeviceEventListener listener);
    MposDevice getCurrentDevice();
    boolean initDriver();
}
