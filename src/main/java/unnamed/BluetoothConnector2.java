/*
 * Resolves a remote Bluetooth device from its hardware address once at construction, then builds
 * an unconnected RFCOMM socket to a fixed service UUID on request, returning null instead of
 * throwing when creation fails.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

public class BluetoothConnector2 {
    private BluetoothDevice device = null;

    public BluetoothConnector2(String address) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    public BluetoothSocket createSocket() {
        if (device == null) {
            return null;
        }
        BluetoothSocket socket = null;
        try {
            socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        } catch (IOException e) {
            return null;
        }

        return socket;
    }
}
