package com.mf.yeepay.mpos.support;

public interface MposDeviceEventListener {
    void closed();
    void fail(String arg0);
    void success(MposDevice arg0);
}
