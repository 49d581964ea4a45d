package com.pax.mposapi;

import android.content.Context;

/**
 * The link settings shared by EmvManager, ClssManager and PedController (one instance for the
 * process): how CommLink reaches the PIN pad and how long it waits for a reply. A manager may
 * stretch timeout for one exchange and restore it afterwards.
 */
public class ConfigManager {

    /** The PIN pad is reached over Bluetooth (serial port profile) at bluetoothAddress. */
    public static final String COMM_BLUETOOTH = "BLUETOOTH";
    /** The PIN pad is reached over TCP (Wi-Fi or USB tethering) at host:port. */
    public static final String COMM_TCP = "TCP";

    private static ConfigManager instance;

    /** Receive timeout of one exchange, in milliseconds. */
    public int timeout = 5000;
    /** Timeout for opening the link, in milliseconds. */
    public int connectTimeout = 10000;
    /**
     * CommLink treats any value other than COMM_TCP, null included, as Bluetooth.
     */
    public String commType = COMM_BLUETOOTH;
    public String bluetoothAddress;
    public String host;
    public int port;

    private ConfigManager() {
    }

    /**
     * context is neither used nor kept; every caller shares the first instance, so a setting
     * changed by one manager applies to all.
     */
    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }
}
