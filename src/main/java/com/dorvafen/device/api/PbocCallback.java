/*
 * Receives either an error code with its message or a PbocNotifyData notification.
 */
package com.dorvafen.device.api;

public interface PbocCallback {

    public void onError(int error_code, String errMsg);

    public void onPbocData(PbocNotifyData pbocNotifyData);

}
