package com.yeepay.mpos.money.manager;

import android.bluetooth.BluetoothDevice;
import java.util.List;
import java.util.Map;

public interface PosManagerListener {
    void onBackMposHome(boolean arg0);
    void onBatteryElectricity(String arg0);
    void onDetectedCard(int arg0);
    void onDevQrcode(boolean arg0);
    void onDeviceConnected();
    void onDeviceConnectedFailed();
    void onDeviceDisconnected();
    void onDeviceListRefresh(List<BluetoothDevice> arg0);
    void onEncryptPin(String arg0);
    void onEncryptionData(String arg0, String arg1, String arg2, String arg3, String arg4);
    void onError(int arg0);
    void onNeedInsertICCard();
    void onPBOCSecondResult(String arg0);
    void onPinMac(String arg0, String arg1);
    void onPressCancelKey();
    void onReturnCardInfo(Map<String,String> arg0);
    void onReturnDeviceInfo(Map<String,String> arg0);
    void onTimeout();
    void onUpdateMasterKey(boolean arg0);
    void onUpdateWorkingKey(boolean arg0);
    void onWaitingForCardSwipe();
}
