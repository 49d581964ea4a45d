/*
 * Callbacks giving a DeviceElectricity battery state, or a numbered error.
 */
package com.mf.mpos.lefu;

public interface GetDeviceElectricityListener {
    void onError(int code, String message);
    void onGetDeviceElectricitySucc(DeviceElectricity electricity);
}
