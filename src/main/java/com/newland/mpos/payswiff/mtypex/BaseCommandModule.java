package com.newland.mpos.payswiff.mtypex;

import com.newland.mpos.payswiff.mtype.Device;
import com.newland.mpos.payswiff.mtype.DeviceRTException;
import com.newland.mpos.payswiff.mtype.Module;
import com.newland.mpos.payswiff.mtype.event.DeviceEvent;
import com.newland.mpos.payswiff.mtype.event.DeviceEventListener;
import com.newland.mpos.payswiff.mtype.log.DeviceLogger;
import com.newland.mpos.payswiff.mtype.log.DeviceLoggerFactory;
import com.newland.mpos.payswiff.mtypex.b.DeviceResult;
import com.newland.mpos.payswiff.mtypex.request.AbstractRequest;

import java.util.concurrent.TimeUnit;

/**
 * Base of the modules: runs their commands on the device context, blocking or on a thread of its own.
 */
public abstract class BaseCommandModule implements Module {

	/** Wait for commands that do not give their own, in seconds. */
	public static final int DEFAULT_TIMEOUT_SECONDS = 30;

	private static final DeviceLogger logger = DeviceLoggerFactory.getLogger(BaseCommandModule.class);

	/**
	 * Shared by the modules of one device. Every command goes through it.
	 */
	private final DeviceContext deviceContext;

	public BaseCommandModule(DeviceContext deviceContext) {
		this.deviceContext = deviceContext;
	}

	public Device getOwner() {
		return deviceContext.getOwner();
	}

	protected DeviceContext getDeviceContext() {
		return deviceContext;
	}

	protected DeviceResult execute(AbstractRequest task) {
		return execute(task, DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
	}

	/** @return the reply, or null when the task was cancelled */
	protected DeviceResult execute(AbstractRequest task, long timeout, TimeUnit unit) {
		// Blocks the calling thread for up to the timeout.
		return deviceContext.execute(task, timeout, unit);
	}

	/**
	 * Runs the task on a thread of its own; the callback turns its result (a failed or cancelled DeviceResult
	 * when it did not end with a reply) into the event the listener receives.
	 */
	protected <E extends DeviceEvent> void execute(final AbstractRequest task, final long timeout, final TimeUnit unit,
			final DeviceEventListener<E> listener, final ModuleSupport.ResultCallback callback) {
		// Each call starts a new thread, named after the task class.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				DeviceResult result;
				try {
					result = deviceContext.execute(task, timeout, unit);
					// A null reply becomes an explicit cancelled result, so the callback never
					// sees null.
					if (result == null) {
						result = DeviceResult.cancelled();
					}
				} catch (Exception e) {
					result = DeviceResult.failed(e);
				}
				// A separate try, so a failure in the callback or listener is logged and not
				// reported as a failed command.
				try {
					ModuleSupport.deliver(listener, callback.toEvent(result));
				} catch (Exception e) {
					logger.error("failed to deliver " + task.getClass().getSimpleName() + " result", e);
				}
			}
		}, task.getClass().getSimpleName());
		thread.start();
	}

	/** The reply held by an asynchronous result: null when cancelled, the error thrown when it failed. */
	protected DeviceResult fetchResult(DeviceResult result) {
		// Null and cancelled both give null, matching the blocking execute.
		if (result == null || result.isCancelled()) {
			return null;
		}
		Throwable error = result.getError();
		// Runtime exceptions are rethrown as they are. Checked ones are wrapped as LINK_ERROR,
		// keeping their cause.
		if (error instanceof RuntimeException) {
			throw (RuntimeException) error;
		}
		if (error != null) {
			throw new DeviceRTException(DeviceRTException.LINK_ERROR, error.getMessage(), error);
		}
		return result;
	}

	protected <T> T sendCommand(AbstractRequest command) {
		return sendCommand(command, DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
	}

	/** Runs the command and gives its reply as the response class the command declares. */
	@SuppressWarnings("unchecked")
	protected <T> T sendCommand(AbstractRequest command, long timeout, TimeUnit unit) {
		DeviceResult result = execute(command, timeout, unit);
		// Unlike execute, which returns null, a cancel here becomes a CANCELLED exception.
		if (result == null) {
			throw new DeviceRTException(DeviceRTException.CANCELLED, command.getClass().getSimpleName() + " cancelled");
		}
		// Unchecked cast: a T that does not match the reply's class fails with ClassCastException
		// where the caller assigns it.
		return (T) result;
	}
}
