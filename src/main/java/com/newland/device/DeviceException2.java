package com.newland.device;

/** The K21 channel cannot do what was asked in its current state. */
public class DeviceException2 extends Exception {

    /**
     * Channel state when the request was refused, so callers can tell busy from disconnected.
     */
    private final ConnectionState state;

    public DeviceException2(ConnectionState state, String message) {
        super(message);
        this.state = state;
    }

    public ConnectionState getState() {
        return state;
    }
}
