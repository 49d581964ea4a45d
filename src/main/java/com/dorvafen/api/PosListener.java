package com.dorvafen.api;

import android.bluetooth.BluetoothDevice;
import com.dorvafen.model.CardInfo;
import com.dorvafen.model.DeviceInfo;

public interface PosListener {
    void onAidAdded();
    void onBatteryStatus(boolean arg0);
    void onCardNumber(String arg0);
    void onCardRead(CardInfo arg0);
    void onDeviceConnected();
    void onDeviceDisconnected();
    void onDeviceFound(BluetoothDevice arg0);
    void onDeviceInfo(DeviceInfo arg0);
    void onError(int code, String message);
    void onFirmwareUpdated();
    void onIcCardWriteback(Boolean arg0);
    void onInputInfo(String arg0);
    void onMacCalculated(String arg0);
    void onMasterKeyUpdated();
    void onProgress(float arg0);
    void onQRCodeGenerated();
    void onRidAdded();
    void onTradeCancelled();
    void onTransactionInfo(String arg0);
    void onTransactionInfoSet();
    void onTransportSessionKey(String arg0);
    void onWorkingKeyUpdated();
}
