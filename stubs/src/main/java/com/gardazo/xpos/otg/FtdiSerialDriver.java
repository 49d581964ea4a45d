/*
 * Stand-in for a USB-serial chip driver (FTDI FT232/FT2232/FT4232): a device, not driven here. It names the
 * vendor/product ids the chip answers to, so that UsbSerialProber's table picks it, and opens no port.
 */
package com.gardazo.xpos.otg;

import android.hardware.usb.UsbDevice;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FtdiSerialDriver implements UsbSerialDriver {
    private final UsbDevice device;

    public FtdiSerialDriver(UsbDevice device) {
        this.device = device;
    }

    public static Map<Integer, int[]> getSupportedDevices() {
        Map<Integer, int[]> devices = new LinkedHashMap<>();
        devices.put(0x0403, new int[]{0x6001, 0x6010, 0x6011, 0x6014, 0x6015});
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
