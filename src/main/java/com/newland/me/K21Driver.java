package com.newland.me;

import android.content.Context;

import com.newland.device.DeviceChannel;
import com.newland.device.DeviceException2;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;

/**
 * Driver of the smart POS terminals: connects to their K21 secure processor over the serial
 * {@link DeviceChannel} and builds the {@link K21Device} with its modules. Takes no connection
 * parameters (null is fine).
 */
public class K21Driver implements DeviceDriver {

    @Override
    public Device connect(Context context, DeviceConnParams connParams, DeviceEventListener<ConnectionCloseEvent> closeListener) {
        // A null channel means there is no context to reach it, reported as -100.
        DeviceChannel channel = DeviceChannel.getInstance(context);
        if (channel == null) {
            throw new DeviceRTException(-100, "no context to reach the K21 channel");
        }
        try {
            // A connection failure becomes an unchecked DeviceRTException with code -1, keeping
            // the cause.
            channel.connect();
        } catch (DeviceException2 e) {
            throw new DeviceRTException(-1, "failed to connect to the K21 device: " + e.getMessage(), e);
        }
        // connParams is never read.
        return new K21Device(context, channel, closeListener);
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }
}
