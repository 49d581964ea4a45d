package com.mf.mpos.ryx;

public interface CommunicationListener {
    void OnConnectErr();
    void OnConnectSuccess();
    void OnDevicePresent();
    void OnGetCardNoExpiryDate(String arg0, String arg1);
    void OnGetKsn(String arg0);
    void OnIcinsert();
    void OnReadCard(CommandReturn arg0);
    void OnTimeout();
    void OnWaitingcard();
    void onCancleStatEmvSwiper();
    void onDeviceUnPresent();
    void onError(int code, String message);
}
