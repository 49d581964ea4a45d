/*
 * Single notification that the device has disconnected.
 */
package com.dorvafen.api;

public interface StatusObserver {
    void onDeviceDisconnected();
}
