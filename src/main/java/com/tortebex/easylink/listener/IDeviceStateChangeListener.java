package com.tortebex.easylink.listener;

/**
 * Told when the connected terminal goes away (Bluetooth link lost, USB cable pulled).
 */
public interface IDeviceStateChangeListener {
    /**
     * The terminal is already gone here, whether over Bluetooth or USB.
     */
    void onDisconnect();
}
