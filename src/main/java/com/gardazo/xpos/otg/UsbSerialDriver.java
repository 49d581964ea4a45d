package com.gardazo.xpos.otg;

import android.hardware.usb.UsbDevice;

import java.util.List;

/**
 * A USB-serial chip's driver for one attached device, as UsbSerialProber creates it (a driver
 * class has a public constructor taking the UsbDevice and a static getSupportedDevices() map of
 * vendor id to product ids, which ProbeTable reads).
 */
public interface UsbSerialDriver {
    UsbDevice getDevice();

    /**
     * The ports of the single device this driver instance was created for.
     */
    List<UsbSerialPort> getPorts();
}
