package com.mf.mpos.jf;

public interface CMFSwiperStateChangedListener {
    void onDecodeCompleted(String arg0, String arg1, String arg2, int arg3, int arg4, int arg5, String arg6, String arg7, String arg8, String arg9, String arg10, String arg11, String arg12, boolean arg13, String arg14, String arg15);
    void onDecodingStart();
    void onDetectIcc();
    void onDevicePlugged();
    void onDeviceUnplugged();
    void onError(int code, String message);
    void onGetKsnCompleted(String arg0);
    void onICResponse(int arg0, Object arg1, Object arg2);
    void onTimeout();
    void onTradeCancel();
    void onWaitingForCardSwipe();
}
