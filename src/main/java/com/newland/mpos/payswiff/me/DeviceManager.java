package com.newland.mpos.payswiff.me;

import android.content.Context;

import com.newland.mpos.payswiff.mtype.ConnectionCloseEvent;
import com.newland.mpos.payswiff.mtype.Device;
import com.newland.mpos.payswiff.mtype.DeviceDriver;
import com.newland.mpos.payswiff.mtype.conn.DeviceConnParams;
import com.newland.mpos.payswiff.mtype.event.DeviceEventListener;

/**
 * Holds the one device connection of the application: init with a driver, connect, use getDevice(), disconnect.
 */
public interface DeviceManager {

	enum DeviceConnState {
		NOT_INIT,
		DISCONNCECTED,
		CONNECTING,
		CONNECTED,
		DISCONNECTING
	}

	/**
	 * The listener gets the ConnectionCloseEvent when the link closes.
	 */
	void init(Context context, DeviceDriver driver, DeviceConnParams params,
			DeviceEventListener<ConnectionCloseEvent> listener);

	/** Loads the driver by class name, e.g. "com.newland.mpos.payswiff.me.ME3xDriver". */
	void init(Context context, String driverClassName, DeviceConnParams params,
			DeviceEventListener<ConnectionCloseEvent> listener);

	/**
	 * Where the one held connection stands; see DeviceConnState.
	 */
	DeviceConnState getDeviceConnState();

	/**
	 * Version of the driver given to init; ME3xDriver reports 1.0.
	 */
	int getDriverMajorVersion();

	int getDriverMinorVersion();

	void connect();

	Device getDevice();

	void disconnect();

	void destroy();
}
