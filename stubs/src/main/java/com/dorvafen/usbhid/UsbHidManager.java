package com.dorvafen.usbhid;

import android.content.Context;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the USB-HID access of the DorvaFen reader (vendor 0x15B0, product 0xA500). There
 * is no USB bus here: a device is "plugged in" with plugIn(vid, pid, device), where device takes
 * each 64-byte output report and answers with input-report bytes through deliver().
 */
public class UsbHidManager {

    /**
     * The far end of the cable: gets each output report.
     */
    public interface Device {
        void onReport(UsbHidManager manager, byte[] report, int len);
    }

    private static int pluggedVid = -1;
    private static int pluggedPid = -1;
    private static Device pluggedDevice = null;

    private final Device device;
    private boolean connected = false;
    final ConcurrentLinkedQueue<Byte> input = new ConcurrentLinkedQueue<>();

    private UsbHidManager(Device device) {
        this.device = device;
    }

    public static void plugIn(int vid, int pid, Device device) {
        pluggedVid = vid;
        pluggedPid = pid;
        pluggedDevice = device;
    }

    public static void unplug() {
        pluggedDevice = null;
    }

    /**
     * The manager of the device with this vendor and product id, or null when none is plugged in.
     */
    public static UsbHidManager obtain(Context context, int vid, int pid) {
        if (pluggedDevice == null || vid != pluggedVid || pid != pluggedPid) {
            return null;
        }
        return new UsbHidManager(pluggedDevice);
    }

    public void connect(Context context, UsbHidListener listener) {
        connected = pluggedDevice == device;
        if (connected) {
            listener.onConnected(this);
        } else {
            listener.onConnectFailed(this);
        }
    }

    public int sendData(byte[] report, int len) {
        if (!connected) {
            return 0;
        }
        device.onReport(this, report, len);
        return len;
    }

    /**
     * Input-report bytes from the device.
     */
    public void deliver(byte[] data, int off, int len) {
        for (int i = 0; i < len; i++) {
            input.add(data[off + i]);
        }
    }

    public void disconnect() {
        connected = false;
    }
}
