/*
 * Delivers a filled DeviceInfo, or an error code and message.
 */
package com.dorvafen.api;

public interface DeviceInfoCallback {
    void onError(int code, String message);
    void onSuccess(DeviceInfo deviceInfo);
}
