package com.newland.mpos.payswiff.mtypex;

import android.os.Handler;

import com.newland.mpos.payswiff.mtype.event.DeviceEvent;
import com.newland.mpos.payswiff.mtype.event.DeviceEventListener;
import com.newland.mpos.payswiff.mtypex.b.DeviceResult;

/**
 * Helpers for modules that report results as events.
 */
public final class ModuleSupport {

	/** Turns the result of an asynchronous command (reply, error or cancellation) into the listener's event. */
	public interface ResultCallback {
		/**
		 * The result may carry an error or the cancelled flag instead of reply fields.
		 */
		DeviceEvent toEvent(DeviceResult result);
	}

	private ModuleSupport() {
	}

	/** Hands the event to the listener, through its UI handler when it has one. */
	@SuppressWarnings("unchecked")
	public static <E extends DeviceEvent> void deliver(final DeviceEventListener<E> listener, final DeviceEvent event) {
		// With a UI handler the listener runs later on the handler's thread and gets the handler.
		// Without one it runs at once on the calling thread and gets null.
		final Handler handler = listener.getUIHandler();
		if (handler == null) {
			listener.onEvent((E) event, null);
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onEvent((E) event, handler);
				}
			});
		}
	}
}
