package com.yeepay.mpos.money.manager;

import android.bluetooth.BluetoothDevice;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Yeepay mPOS SDK's reader-manager listener (not served by any registry): the
 * callbacks com.mf.mpos.ybzf.YeepayPosManager makes.
 */
public interface PosManagerListener {
    void onBackMposHome(boolean home);
    void onBatteryElectricity(String batteryElectricity);
    void onDetectedCard(int cardType);
    void onDevQrcode(boolean shown);
    void onDeviceConnected();
    void onDeviceConnectedFailed();
    void onDeviceDisconnected();
    void onDeviceListRefresh(List<BluetoothDevice> devices);
    void onEncryptPin(String encryptPin);
    void onEncryptionData(String terminalType, String serialNumber, String randomFactor, String result, String appVersion);
    void onError(int code);
    void onNeedInsertICCard();
    void onPBOCSecondResult(String pBOCSecondResult);
    void onPinMac(String pinBlock, String mac);
    void onPressCancelKey();
    void onReturnCardInfo(Map<String,String> info);
    void onReturnDeviceInfo(Map<String,String> info);
    void onTimeout();
    void onUpdateMasterKey(boolean updated);
    void onUpdateWorkingKey(boolean updated);
    void onWaitingForCardSwipe();
}
