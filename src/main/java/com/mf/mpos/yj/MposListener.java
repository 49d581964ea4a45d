package com.mf.mpos.yj;

import android.bluetooth.BluetoothDevice;

public interface MposListener {
    void onBackCardNo(String arg0);
    void onDeviceConnectTimeout();
    void onDeviceConnected();
    void onFindDevice(BluetoothDevice arg0);
    void onFlotCardCancer();
    void onGetTrackData(String arg0, String arg1);
    void onTransStatusChange(int arg0);
    void onYJEMVError(int arg0, String arg1);
}
