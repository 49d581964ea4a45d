/*
 * Invokes the public createBond and removeBond methods of the given class by name through
 * reflection and unboxes the boolean each returns.
 */
package com.gardazo.xpos.utils;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Calls BluetoothDevice's bonding methods through reflection (removeBond is hidden).
 */
public class BluetoothReflectUtils {

    /**
     * Lookup failures and exceptions from the call itself reach the caller, the latter wrapped by
     * invoke.
     */
    public static boolean createBond(Class<?> deviceClass, BluetoothDevice device) throws Exception {
        Method method = deviceClass.getMethod("createBond");
        return (Boolean) method.invoke(device);
    }

    public static boolean removeBond(Class<?> deviceClass, BluetoothDevice device) throws Exception {
        Method method = deviceClass.getMethod("removeBond");
        return (Boolean) method.invoke(device);
    }
}
