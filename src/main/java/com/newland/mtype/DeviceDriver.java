package com.newland.mtype;

import android.content.Context;

import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;

/** Opens the link to a device and builds its {@link Device}. */
public interface DeviceDriver {

    /**
     * The close listener is told, through a ConnectionCloseEvent, when the link closes.
     */
    Device connect(Context context, DeviceConnParams connParams, DeviceEventListener<ConnectionCloseEvent> closeListener);

    int getMajorVersion();

    int getMinorVersion();
}
