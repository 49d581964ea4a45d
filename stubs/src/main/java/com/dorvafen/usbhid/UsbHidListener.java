package com.dorvafen.usbhid;

/**
 * Stand-in (USB-HID link of the DorvaFen reader): told whether UsbHidManager.connect succeeded.
 */
public interface UsbHidListener {
    void onConnected(UsbHidManager instance);

    void onConnectFailed(UsbHidManager instance);
}
