package com.newland.me;

import android.content.Context;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;

/** Connects to a device through a driver and hands out the connected Device. */
public interface DeviceManager {

    /**
     * One of two init overloads; this one takes a driver instance.
     */
    void init(Context context, DeviceDriver driver, DeviceConnParams connParams, DeviceEventListener<ConnectionCloseEvent> eventListener);

    DeviceConnState getDeviceConnState();

    int getDriverMajorVersion();

    int getDriverMinorVersion();

    void connect();

    Device getDevice();

    void destroy();

    void disconnect();

    /**
     * Like the other init, but names the driver class instead of passing an instance.
     */
    void init(Context context, String driverClassName, DeviceConnParams connParams, DeviceEventListener<ConnectionCloseEvent> eventListener);

    /** Connection states (DISCONNCECTED: the SDK's spelling). */
    enum DeviceConnState { NOT_INIT, DISCONNCECTED, CONNECTING, CONNECTED, DISCONNECTING };
}
