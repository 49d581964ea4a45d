/*
 * Command surface of a card device manager: Bluetooth scanning and connection, card reading, key,
 * firmware, AID and RID loading, MAC, QR and screen requests, keyboard input and transaction info.
 * isConnected is the only method that returns a value; the rest return void, and two of them take
 * a listener from the model package as an argument.
 */
package com.dorvafen.api;

import com.dorvafen.model.CardReadRequest;
import com.dorvafen.model.ICardListener;
import com.dorvafen.model.ISearchListener;

public interface PosManagerApi {
    void addAid(String aid);
    void addRid(String rid);
    void calculateMac(String macBlock);
    void cancelTrade();
    void connectBluetoothDevice(String bluetoothAddress);
    void disconnectDevice();
    void displayTextOnScreen(int line, String text);
    void generateQRCode(int type, String qrCode);
    void getCardNumber(int track);
    void getCurrentBatteryStatus();
    void getDeviceInfo();
    void getInputInfoFromKB(ICardListener listener);
    void getTransactionInfo();
    void getTransportSessionKey(String pubKey);
    void icCardWriteback(ISearchListener listener);
    boolean isConnected();
    void readCard(CardReadRequest request);
    void scanBlueDevice(int timeOut);
    void setTransactionInfo(String params);
    void stopScan();
    void updateFirmware(String filepath);
    void updateMasterKey(String params);
    void updateWorkingKey(String params);
}
