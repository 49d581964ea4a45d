/*
 * Lists attached USB devices from two vendor IDs by their product string and remembers each device
 * under that string for getDevice. findDevices stores the UsbManager, a fresh name-to-device map
 * and a permission PendingIntent in static fields, so every instance shares the results of the
 * last call. It registers permissionReceiver for the permission broadcast, and that receiver only
 * logs whether permission was granted.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class UsbDeviceFinder
{
    public ArrayList<String> findDevices(final Context context) {
        UsbDeviceFinder.usbManager = (UsbManager)context.getSystemService(Context.USB_SERVICE);
        // Each call replaces the map, so getDevice sees only the latest scan.
        UsbDeviceFinder.devicesByKey = new HashMap<String, UsbDevice>();
        final ArrayList<String> list = new ArrayList<String>();
        // The system sends this broadcast with USB_PERMISSION_ACTION once a permission request is
        // answered, and permissionReceiver handles it.
        UsbDeviceFinder.permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(USB_PERMISSION_ACTION), 0);
        context.registerReceiver(this.permissionReceiver, new IntentFilter(USB_PERMISSION_ACTION));
        for (final UsbDevice usbDevice : UsbDeviceFinder.usbManager.getDeviceList().values()) {
            // This check runs before the vendor filter, so any attached device without permission,
            // from any vendor, ends the scan: permission is requested and null is returned instead
            // of a list.
            if (!UsbDeviceFinder.usbManager.hasPermission(usbDevice)) {
                UsbDeviceFinder.usbManager.requestPermission(usbDevice, UsbDeviceFinder.permissionIntent);
                return null;
            }
            // Devices from other vendors are skipped without being opened.
            if (usbDevice.getVendorId() != 2965 && usbDevice.getVendorId() != 1003) {
                continue;
            }
            UsbDeviceFinder.usbManager.requestPermission(usbDevice, UsbDeviceFinder.permissionIntent);
            final UsbDeviceConnection openDevice = UsbDeviceFinder.usbManager.openDevice(usbDevice);
            // controlTransfer fills this buffer and returns the byte count, or a negative value on
            // failure; in that case copyOfRange throws, because its end would come before 2.
            final byte[] destination = new byte[255];
            // Read the product string descriptor and skip its 2-byte header
            final String productName = new String(Arrays.copyOfRange(destination, 2, openDevice.controlTransfer(128, 6, 770, 1033, destination, destination.length, 60)), Charset.forName("UTF-16LE"));
            openDevice.close();
            // Equal product names both appear in the list, but the map keeps only the last device.
            list.add(productName);
            UsbDeviceFinder.devicesByKey.put(productName, usbDevice);
        }
        context.unregisterReceiver(this.permissionReceiver);
        return list;
    }

    /**
     * The device listed under this product name by the last findDevices, or null.
     */
    public UsbDevice getDevice(final String productName) {
        return UsbDeviceFinder.devicesByKey == null ? null : UsbDeviceFinder.devicesByKey.get(productName);
    }

    private final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Other broadcast actions are ignored, and nothing here repeats the scan after a
            // grant.
            if (USB_PERMISSION_ACTION.equals(intent.getAction())) {
                synchronized (this) {
                    final UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    String message;
                    // A grant that arrives with a null device logs nothing.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (usbDevice != null) {
                            message = "usbpermission granted for device " + usbDevice;
                            Logger.logInfo(message);
                        }
                    }
                    else {
                        message = "usbpermission denied for device " + usbDevice;
                        Logger.logInfo(message);
                    }
                }
            }
        }
    };
    private static HashMap<String, UsbDevice> devicesByKey;
    private static final String USB_PERMISSION_ACTION = "com.android.example.USB_PERMISSION";
    private static UsbManager usbManager;
    private static PendingIntent permissionIntent;
}
