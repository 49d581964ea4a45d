/*
 * Each call creates a new DeviceLogger tagged with the class's simple name.
 */
package com.newland.mpos.payswiff.mtype.log;

public final class DeviceLoggerFactory {

	private DeviceLoggerFactory() {
	}

	public static DeviceLogger getLogger(Class<?> clazz) {
		return new DeviceLogger(clazz);
	}
}
