/*
 * Receives each intermediate CONTINUE result while sendCommand waits for the final one.
 */
package com.newland.device;

public interface ResultListener {
	void onResult(DeviceResult result);
}
