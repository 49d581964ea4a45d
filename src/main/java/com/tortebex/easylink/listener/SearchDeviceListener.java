package com.tortebex.easylink.listener;

import com.tortebex.easylink.device.DeviceInfo;

/**
 * Gets the terminals a Bluetooth search finds, then its end.
 */
public interface SearchDeviceListener {
    /**
     * Called for each terminal found, before discoverComplete.
     */
    void discoverOneDevice(DeviceInfo deviceInfo);

    /**
     * The search has ended; no more devices follow.
     */
    void discoverComplete();
}
