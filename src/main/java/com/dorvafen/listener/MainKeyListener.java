package com.dorvafen.listener;

/**
 * 主密钥接口
 */
public interface MainKeyListener {

    /**
     * 主密钥下载成功回调。
     */
    void onSuccess();

    /**
     * 主密钥下载失败回调。
     *
     * @param errCode 错误码。
     * @param errMsg  错误信息。
     */
    void onError(int errCode, String errMsg);

}
