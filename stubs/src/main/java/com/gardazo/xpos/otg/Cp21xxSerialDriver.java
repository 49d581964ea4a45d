/*
 * Stand-in for a USB-serial chip driver (Silicon Labs CP210x): a device, not driven here. It names the
 * vendor/product ids the chip answers to, so that UsbSerialProber's table picks it, and opens no port.
 */
package com.gardazo.xpos.otg;

import android.hardware.usb.UsbDevice;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Cp21xxSerialDriver implements UsbSerialDriver {
    private final UsbDevice device;

    public Cp21xxSerialDriver(UsbDevice device) {
        this.device = device;
    }

    public static Map<Integer, int[]> getSupportedDevices() {
        Map<Integer, int[]> devices = new LinkedHashMap<>();
        devices.put(0x10C4, new int[]{0xEA60, 0xEA70, 0xEA71});
        return devices;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.emptyList();
    }
}
