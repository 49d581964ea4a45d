package com.newland.mtype.event;

import android.os.Handler;

/** Receives the events of asynchronous device calls. */
public interface DeviceEventListener<T extends DeviceEvent> {

    /**
     * Check event.getState() first: which fields are set depends on it.
     */
    void onEvent(T event, Handler handler);

    /** The handler the listener wants its events on (null: the caller's thread). */
    Handler getUIHandler();
}
