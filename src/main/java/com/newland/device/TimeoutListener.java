/*
 * Notified on the reader thread when the device reports that a transaction timed out.
 */
package com.newland.device;

public interface TimeoutListener {
	public void onTimeout();
}
