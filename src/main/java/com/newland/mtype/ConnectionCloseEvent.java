package com.newland.mtype;

import com.newland.mtype.event.DeviceEvent;

/** The link to a device closed: by the user (success) or on an error. */
public class ConnectionCloseEvent extends DeviceEvent {

    public ConnectionCloseEvent() {
        // A user close: SUCCESS with no exception.
        super(State.SUCCESS, null);
    }

    public ConnectionCloseEvent(Exception e) {
        super(State.FAILED, e);
    }

    @Override
    public Exception getException() {
        // The cast holds because these constructors only ever store an Exception.
        return (Exception) super.getException();
    }
}
