// Stand-in for the PAX GL comm helper library (com.pax.gl), which no registry serves: called members only.
package com.pax.gl.commhelper;

import android.hardware.usb.UsbDevice;

import java.util.List;

/**
 * A link to a terminal plugged into this device's USB port (host mode).
 */
public interface ICommUsbHost extends IComm {

    interface IUsbDeviceInfo {
        UsbDevice getDevice();

        boolean isPaxDevice();
    }

    List<IUsbDeviceInfo> getPeerDevice();

    /** Chooses the device to talk to; interfaceInfo and mode pick its interface (null, 0: the first bulk one). */
    void setUsbDevice(UsbDevice device, Object interfaceInfo, int mode);
}
