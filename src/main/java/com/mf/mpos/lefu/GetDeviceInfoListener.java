/*
 * Callbacks giving an MPosDeviceInfo record, or a numbered error instead.
 */
package com.mf.mpos.lefu;

public interface GetDeviceInfoListener {
    void onError(int code, String message);
    void onGetDeviceInfoSucc(MPosDeviceInfo deviceInfo);
}
