package com.mf.mpos.ryx;

public interface CommunicationListener {
    void OnConnectErr();
    void OnConnectSuccess();
    void OnDevicePresent();
    void OnGetCardNoExpiryDate(String cardNo, String expiryDate);
    void OnGetKsn(String ksn);
    void OnIcinsert();
    void OnReadCard(CommandReturn commandReturn);
    void OnTimeout();
    void OnWaitingcard();
    void onCancleStatEmvSwiper();
    void onDeviceUnPresent();
    void onError(int code, String message);
}
