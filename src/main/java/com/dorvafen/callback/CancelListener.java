package com.dorvafen.callback;

/**
 * 取消执行。
 */
public interface CancelListener {

    /**
     * 取消执行。
     */
    void onCancel();

    /**
     * 取消执行错误回调。
     */
    void onError(int errorCode, String errorMsg);
}
