package com.mf.yeepay.mpos.support;

public interface MposDeviceEventListener {
    void closed();
    void fail(String message);
    void success(MposDevice device);
}
