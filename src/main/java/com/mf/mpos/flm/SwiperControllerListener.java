/*
 * Callbacks to the app for scan and connect results, found Bluetooth devices, card number, track
 * data, cancels and numbered errors.
 */
package com.mf.mpos.flm;

import android.bluetooth.BluetoothDevice;
import java.util.List;

public interface SwiperControllerListener {
    void onBackCardNo(String cardNo);
    void onDeviceConnectTimeout();
    void onDeviceConnected();
    void onDeviceDisConnected();
    void onDeviceScanTimeout();
    void onFindDevices(List<BluetoothDevice> devices);
    void onGetTrackData(String track1, String track2, String track3);
    void onSwipeCardCancel();
    void onYJEMVError(int code, String message);
}
