package com.dorvafen.listener;

/**
 * 当前状态回调。
 */
public interface StatusListener {
    
    /**
     * 状态。
     */
    void onState(int state);

    /**
     * 状态请求失败。
     */
    void onError(int errorCode, String errorMsg);

}
