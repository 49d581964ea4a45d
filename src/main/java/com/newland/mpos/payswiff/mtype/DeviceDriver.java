package com.newland.mpos.payswiff.mtype;

import android.content.Context;

import com.newland.mpos.payswiff.mtype.conn.DeviceConnParams;
import com.newland.mpos.payswiff.mtype.event.DeviceEventListener;

/**
 * Connects to one kind of device. DeviceManagerImpl loads an implementation by class name, so an implementation
 * needs a public no-argument constructor.
 */
public interface DeviceDriver {

	/**
	 * Opens the link the parameters describe. The listener hears a {@link ConnectionCloseEvent} when the link is
	 * closed, by {@link Device#destroy()} or by a link failure.
	 */
	Device connect(Context context, DeviceConnParams params, DeviceEventListener<ConnectionCloseEvent> listener);

	/**
	 * The driver's major and minor version numbers.
	 */
	int getMajorVersion();

	int getMinorVersion();
}
