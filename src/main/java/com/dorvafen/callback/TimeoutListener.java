package com.dorvafen.callback;

/**
 * 超时回调，设备控制超时、刷卡超时。
 */
public interface TimeoutListener {

    /**
     * 超时。
     */
    void onTimeout();

    /**
     * 设备执行失败。
     */
    void onError(int errorCode, String errorMsg);
}
