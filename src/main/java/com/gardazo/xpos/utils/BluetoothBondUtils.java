/*
 * Starts or removes Bluetooth pairing for a device. Bonding can go through BluetoothReflectUtils
 * or through the public BluetoothDevice.createBond call, while unbonding uses only the reflective
 * helper. Each method logs and returns false when it is given a null device.
 */
package com.gardazo.xpos.utils;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

public class BluetoothBondUtils {
    private static final String TAG = "";


    public static boolean bondDeviceReflect(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            Log.e(TAG, "boundDevice-->bluetoothDevice == null");
            return false;
        }

        try {
            // Passes the BluetoothDevice class object together with the device so the helper can
            // look up and invoke the bonding method.
            return BluetoothReflectUtils.createBond(BluetoothDevice.class, bluetoothDevice);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    public static boolean bondDevice(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            Log.e(TAG, "boundDeviceAPI-->bluetoothDevice == null");
            return false;
        } else {
            // The Android platform call returns false when bonding cannot be started, and true
            // when the bonding process has begun.
            return bluetoothDevice.createBond();
        }
    }

    public static boolean unbondDeviceReflect(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            Log.e(TAG, "disBoundDevice-->bluetoothDevice == null");
            return false;
        }

        try {
            return BluetoothReflectUtils.removeBond(BluetoothDevice.class, bluetoothDevice);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }
}
