package com.newland.mtypex;

import com.newland.mtypex.protocol.DeviceResponse;

import java.util.concurrent.TimeUnit;

/** A link that carries commands to the device and brings their replies back. */
public interface DeviceConnection {

    /**
     * Sends a command and waits for its reply; a refused command throws DeviceRTException, a
     * cancelled one returns null.
     */
    DeviceResponse execute(Object command, long timeout, TimeUnit unit);

    /** Sends a command and returns its reply as it came, refused or not (null when cancelled). */
    DeviceResponse transmit(Object command, long timeout, TimeUnit unit);
}
