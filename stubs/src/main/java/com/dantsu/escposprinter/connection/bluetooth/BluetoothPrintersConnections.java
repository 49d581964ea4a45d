// Stand-in for the unserved library com.dantsu:escposprinter (ESC/POS thermal printer).
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The paired Bluetooth devices that are printers (imaging class).
 */
public class BluetoothPrintersConnections {

    public static BluetoothConnection selectFirstPaired() {
        BluetoothConnection[] list = new BluetoothPrintersConnections().getList();
        return list != null && list.length > 0 ? list[0] : null;
    }

    /**
     * null when the device has no Bluetooth or the permission is missing.
     */
    public BluetoothConnection[] getList() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        try {
            List<BluetoothConnection> printers = new ArrayList<>();
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                BluetoothClass btClass = device.getBluetoothClass();
                if (btClass == null || btClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING
                        || btClass.getMajorDeviceClass() == BluetoothClass.Device.Major.UNCATEGORIZED) {
                    printers.add(new BluetoothConnection(device));
                }
            }
            return printers.toArray(new BluetoothConnection[0]);
        } catch (SecurityException e) {
            return null;
        }
    }
}
