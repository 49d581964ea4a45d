package com.dorvafen.device.api;

/**
 * Exactly one of onError or onSuccess is expected for each inputPin request.
 */
public interface PinCallback {

    /**
     * 获取设备密码失败
     *
     * @param error_code
     * @param errMsg
     */
    public void onError(int error_code, String errMsg);

    /**
     * 获取设备密码成功
     *
     * @param data
     */
    public void onSuccess(CardInfo data);

}
