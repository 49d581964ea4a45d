package com.newland.mpos.payswiff.mtype.event;

import android.os.Handler;

/**
 * Receives device events. When {@link #getUIHandler()} gives a handler, events are delivered through it.
 */
public interface DeviceEventListener<T extends DeviceEvent> {

	void onEvent(T event, Handler handler);

	/**
	 * A null return means events are not posted through a handler.
	 */
	Handler getUIHandler();
}
