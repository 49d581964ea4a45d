package com.dorvafen.callback;

/**
 * 密钥数据回调。
 */
public interface KeyDataListener {
    
    /**
     * 密钥数据回调。
     * 
     * @param data 密钥数据
     */
    void onKeyData(byte [] data);

    /**
     * 密钥处理错误回调。
     * 
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void onError(int errorCode, String errorMsg);

}
