package com.newland.mpos.payswiff.mtypex.c;

import com.newland.mpos.payswiff.mtypex.DeviceContext;
import com.newland.mpos.payswiff.mtypex.request.AbstractRequest;

/**
 * A command that waits on the user (a card read) and can be called off while the device waits: cancel() tells
 * the device to stop and ends the wait, which then gives no result.
 */
public abstract class CancellableTask extends AbstractRequest {

	private volatile DeviceContext runner;
	private volatile boolean cancelled;

	public void attach(DeviceContext context) {
		this.runner = context;
	}

	public void detach() {
		this.runner = null;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		// Set before runner is read. If the task is not attached yet, execute sees the flag right
		// after attaching and sends nothing.
		cancelled = true;
		// Read once, so a detach between the check and the call cannot null it.
		DeviceContext context = runner;
		if (context != null) {
			context.abort(this);
		}
	}
}
