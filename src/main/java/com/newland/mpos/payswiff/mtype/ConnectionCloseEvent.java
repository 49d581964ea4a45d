package com.newland.mpos.payswiff.mtype;

import com.newland.mpos.payswiff.mtype.event.DeviceEvent;

/**
 * Reports the end of a device connection: success for a close the user asked for, else the link error.
 */
public class ConnectionCloseEvent implements DeviceEvent {

	private final Throwable exception;

	/**
	 * With no cause, isSuccess() is true: the close was one the user asked for.
	 */
	public ConnectionCloseEvent() {
		this(null);
	}

	public ConnectionCloseEvent(Throwable exception) {
		this.exception = exception;
	}

	public boolean isSuccess() {
		// Only a null exception counts as success.
		return exception == null;
	}

	public Throwable getException() {
		return exception;
	}
}
