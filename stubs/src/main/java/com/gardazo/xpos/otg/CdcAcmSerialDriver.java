/*
 * Stand-in for a USB-serial chip driver (CDC-ACM modems (Arduino boards and the like)): a device, not driven here. It names the
 * vendor/product ids the chip answers to, so that UsbSerialProber's table picks it, and opens no port.
 */
package com.gardazo.xpos.otg;

import android.hardware.usb.UsbDevice;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CdcAcmSerialDriver implements UsbSerialDriver {
    private final UsbDevice device;

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
    }

    public static Map<Integer, int[]> getSupportedDevices() {
        Map<Integer, int[]> devices = new LinkedHashMap<>();
        devices.put(0x2341, new int[]{0x0001, 0x0010, 0x003B, 0x0043});
        devices.put(0x16C0, new int[]{0x0483});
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
