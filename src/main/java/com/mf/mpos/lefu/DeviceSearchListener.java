/*
 * Search callbacks: one call for each device found, then completion.
 */
package com.mf.mpos.lefu;

public interface DeviceSearchListener {
    void discoverComplete();
    void discoverOneDevice(DeviceInfo deviceInfo);
}
