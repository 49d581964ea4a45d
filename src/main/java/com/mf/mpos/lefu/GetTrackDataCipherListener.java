package com.mf.mpos.lefu;

public interface GetTrackDataCipherListener {
    void onError(int code, String message);
    void onGetTrackDataCipherSucc(String arg0, String arg1, String arg2);
}
