package com.mf.mpos.yj;

import android.bluetooth.BluetoothDevice;

public interface MposListener {
    void onBackCardNo(String cardNo);
    void onDeviceConnectTimeout();
    void onDeviceConnected();
    void onFindDevice(BluetoothDevice device);
    void onFlotCardCancer();
    void onGetTrackData(String track2, String track3);
    void onTransStatusChange(int status);
    void onYJEMVError(int code, String message);
}
