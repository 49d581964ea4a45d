/*
 * A new DeviceLogger per call, tagged by simple class name.
 */
package com.newland.mtype.log;

/** Hands out the SDK's loggers. */
public final class DeviceLoggerFactory {

    private DeviceLoggerFactory() {
    }

    public static DeviceLogger getLogger(Class<?> type) {
        String name = type.getSimpleName();
        // Caps tags at Android's 23-character limit: a 30-character name keeps its first 23.
        return new DeviceLogger(name.length() > 23 ? name.substring(0, 23) : name);
    }
}
