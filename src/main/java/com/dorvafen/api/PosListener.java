/*
 * Event sink for a card device, with one method per event: discovery, connection and
 * disconnection, battery state, card reads and numbers, key, firmware, AID and RID updates, MAC
 * and QR results, trade cancellation, progress, and one shared onError. Ten events carry no data,
 * onError passes a code and message, and the rest pass one value.
 */
package com.dorvafen.api;

import android.bluetooth.BluetoothDevice;
import com.dorvafen.model.CardInfo;
import com.dorvafen.model.DeviceInfo;

public interface PosListener {
    void onAidAdded();
    void onBatteryStatus(boolean charging);
    void onCardNumber(String cardNumber);
    void onCardRead(CardInfo cardInfo);
    void onDeviceConnected();
    void onDeviceDisconnected();
    void onDeviceFound(BluetoothDevice device);
    void onDeviceInfo(DeviceInfo deviceInfo);
    void onError(int code, String message);
    void onFirmwareUpdated();
    void onIcCardWriteback(Boolean written);
    void onInputInfo(String inputInfo);
    void onMacCalculated(String macCalculated);
    void onMasterKeyUpdated();
    void onProgress(float progress);
    void onQRCodeGenerated();
    void onRidAdded();
    void onTradeCancelled();
    void onTransactionInfo(String transactionInfo);
    void onTransactionInfoSet();
    void onTransportSessionKey(String transportSessionKey);
    void onWorkingKeyUpdated();
}
