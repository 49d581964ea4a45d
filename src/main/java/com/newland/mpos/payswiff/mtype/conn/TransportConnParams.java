package com.newland.mpos.payswiff.mtype.conn;

import com.newland.mpos.payswiff.mtypex.conn.DeviceTransport;

/**
 * Connects over the given byte link (a Bluetooth socket, the audio port, ...).
 */
public class TransportConnParams implements DeviceConnParams {

	/**
	 * Only stored here; DeviceDriver.connect opens the link.
	 */
	private final DeviceTransport transport;

	public TransportConnParams(DeviceTransport transport) {
		this.transport = transport;
	}

	public DeviceTransport getTransport() {
		return transport;
	}
}
