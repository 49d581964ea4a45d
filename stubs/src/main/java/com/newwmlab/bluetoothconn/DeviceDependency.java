package com.newwmlab.bluetoothconn;

import android.os.Build;
import android.util.Log;

/**
 * Stand-in for the Bluetooth helper library's device report: logs the phone model and Android
 * version that the RFCOMM connect strategies depend on.
 */
public class DeviceDependency {

    public static void Print() {
        Log.d("DeviceDependency", Build.MANUFACTURER + " " + Build.MODEL + " sdk " + Build.VERSION.SDK_INT);
    }
}
