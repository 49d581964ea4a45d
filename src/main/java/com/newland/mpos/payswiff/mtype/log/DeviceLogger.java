package com.newland.mpos.payswiff.mtype.log;

import android.util.Log;

/**
 * The SDK's logger, writing to the Android log under the class's simple name.
 */
public class DeviceLogger {

	private final String tag;

	/**
	 * Package-private: obtain loggers through DeviceLoggerFactory. Classes with the same simple
	 * name share one log tag.
	 */
	DeviceLogger(Class<?> clazz) {
		this.tag = clazz.getSimpleName();
	}

	public void debug(String message) {
		Log.d(tag, message);
	}

	public void info(String message) {
		Log.i(tag, message);
	}

	public void info(String message, Throwable throwable) {
		Log.i(tag, message, throwable);
	}

	public void error(String message) {
		Log.e(tag, message);
	}

	public void error(String message, Throwable throwable) {
		Log.e(tag, message, throwable);
	}
}
