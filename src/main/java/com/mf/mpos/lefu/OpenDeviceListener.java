/*
 * Callbacks for opening the device: success, or a numbered error.
 */
package com.mf.mpos.lefu;

public interface OpenDeviceListener {
    void onError(int code, String message);
    void openSucc();
}
