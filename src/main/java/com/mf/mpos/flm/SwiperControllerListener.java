package com.mf.mpos.flm;

import android.bluetooth.BluetoothDevice;
import java.util.List;

public interface SwiperControllerListener {
    void onBackCardNo(String arg0);
    void onDeviceConnectTimeout();
    void onDeviceConnected();
    void onDeviceDisConnected();
    void onDeviceScanTimeout();
    void onFindDevices(List<BluetoothDevice> arg0);
    void onGetTrackData(String arg0, String arg1, String arg2);
    void onSwipeCardCancel();
    void onYJEMVError(int arg0, String arg1);
}
