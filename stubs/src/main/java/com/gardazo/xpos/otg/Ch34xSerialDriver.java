/*
 * Stand-in for a USB-serial chip driver (WCH CH340/CH341): a device, not driven here. It names the
 * vendor/product ids the chip answers to, so that UsbSerialProber's table picks it, and opens no port.
 */
package com.gardazo.xpos.otg;

import android.hardware.usb.UsbDevice;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Ch34xSerialDriver implements UsbSerialDriver {
    private final UsbDevice device;

    public Ch34xSerialDriver(UsbDevice device) {
        this.device = device;
    }

    public static Map<Integer, int[]> getSupportedDevices() {
        Map<Integer, int[]> devices = new LinkedHashMap<>();
        devices.put(0x1A86, new int[]{0x7523, 0x5523});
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
