package com.newland.mpos.payswiff.mtypex.conn;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The byte link to a device (a Bluetooth socket, the audio port...). The DeviceContext frames commands onto it.
 */
public interface DeviceTransport {

	void open() throws IOException;

	/**
	 * DeviceContext calls this under its write lock, so a frame and a cancel byte never
	 * interleave.
	 */
	void write(byte[] data) throws IOException;

	/**
	 * Reads at least one and at most length bytes, waiting up to the timeout.
	 *
	 * @return the number of bytes read
	 * @throws TimeoutException when nothing arrived in time
	 * @throws IOException when the link is broken or closed
	 */
	int read(byte[] buffer, int offset, int length, long timeout, TimeUnit unit) throws IOException, TimeoutException;

	/**
	 * DeviceContext calls this from close() after marking itself closed.
	 */
	void close();
}
