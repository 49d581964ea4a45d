package com.mf.mpos.lefu;

public interface CalcMacListener {
    void onCalcMacSucc(byte[] arg0);
    void onError(int code, String message);
}
