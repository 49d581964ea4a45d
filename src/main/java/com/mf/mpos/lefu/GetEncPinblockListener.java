package com.mf.mpos.lefu;

public interface GetEncPinblockListener {
    void GetEncPinblockSucc(byte[] arg0);
    void onError(int code, String message);
}
