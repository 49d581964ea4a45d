package com.dorvafen.listener;

/**
 * 工作密钥接口
 */
public interface WorkKeyListener {

    /**
     * 工作密钥下载成功回调。
     */
    void onSuccess();

    /**
     * 工作密钥下载失败。
     *
     * @param errCode 错误码。
     * @param errMsg  错误信息。
     */
    void onError(int errCode, String errMsg);

}
