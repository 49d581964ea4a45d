/*
 * Sends each message to android.util.Log at debug, info or error level under one tag fixed at
 * construction.
 */
package com.newland.mtype.log;

import android.util.Log;

/** The SDK's log, on android.util.Log under the class's simple name. */
public class DeviceLogger {

    private final String tag;

    /**
     * Package-private, so other packages get loggers through DeviceLoggerFactory.
     */
    DeviceLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }

    public void error(String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
