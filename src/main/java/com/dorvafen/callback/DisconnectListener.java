package com.dorvafen.callback;

/**
 * 断开连接回调，断开连接成功、断开连接失败。
 */
public interface DisconnectListener {

    /**
     * 断开连接成功。
     */
    void onDisconnect();

    /**
     * 断开连接失败。
     */
    void onError(int errorCode, String errorMsg);
}
