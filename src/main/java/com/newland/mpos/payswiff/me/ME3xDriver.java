/*
 * Opens a reader link from transport parameters and returns it wrapped as an ME3xDevice; the
 * driver reports version 1.0.
 */
package com.newland.mpos.payswiff.me;

import android.content.Context;

import com.newland.mpos.payswiff.mtype.ConnectionCloseEvent;
import com.newland.mpos.payswiff.mtype.Device;
import com.newland.mpos.payswiff.mtype.DeviceDriver;
import com.newland.mpos.payswiff.mtype.DeviceRTException;
import com.newland.mpos.payswiff.mtype.conn.DeviceConnParams;
import com.newland.mpos.payswiff.mtype.conn.TransportConnParams;
import com.newland.mpos.payswiff.mtype.event.DeviceEventListener;
import com.newland.mpos.payswiff.mtypex.DeviceContext;

import java.io.IOException;

/**
 * Driver of the ME-series mPOS readers (ME30/ME31 and the ME11 audio-jack reader).
 */
public class ME3xDriver implements DeviceDriver {

	@Override
	public Device connect(Context context, DeviceConnParams params,
			DeviceEventListener<ConnectionCloseEvent> listener) {
		// Only TransportConnParams carry a transport; anything else, null included, is rejected as
		// a driver error.
		if (!(params instanceof TransportConnParams)) {
			throw new DeviceRTException(DeviceRTException.DRIVER_ERROR, "unsupported connection params:" + params);
		}
		// The close listener goes into the context together with the transport.
		DeviceContext deviceContext = new DeviceContext(((TransportConnParams) params).getTransport(), listener);
		try {
			deviceContext.open();
		} catch (IOException e) {
			// An IOException on open becomes an unchecked LINK_ERROR with the cause attached, and
			// no device is created.
			throw new DeviceRTException(DeviceRTException.LINK_ERROR, "failed to open device link", e);
		}
		return new ME3xDevice(deviceContext);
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
