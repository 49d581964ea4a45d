package com.mf.mpos.lefu;

public interface GetTrackDataPlainListener {
    void onError(int code, String message);
    void onGetTrackDataPlainSucc(String arg0, String arg1, String arg2);
}
