/*
 * Gives each device module one DeviceContext and one AsyncExecutor built on that context, and
 * routes commands through them. The blocking execute variants, executeSync and executeWithTimeout
 * all end in DeviceContext.execute, which checks the reply. The asynchronous variants hand the
 * command to the executor, which transmits it on a daemon thread and passes the callback's event
 * to the listener. send takes the asynchronous path with the default 60-second timeout, no
 * listener and a callback that makes no event, so its reply is dropped.
 */
package com.newland.mtypex;

import com.newland.mtype.Device;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.protocol.DeviceResponse;

import java.util.concurrent.TimeUnit;

/**
 * Base of the device modules: runs their commands through the {@link DeviceContext}, blocking
 * (the reply, a refusal thrown as DeviceRTException) or asynchronously (an event to a listener).
 */
public abstract class AbstractCardModule {

    private final DeviceContext deviceContext;
    private final AsyncExecutor asyncExecutor;

    public AbstractCardModule(DeviceContext deviceContext) {
        this.deviceContext = deviceContext;
        // The executor sends through the same context, so blocking and asynchronous commands share
        // one channel and one owner.
        this.asyncExecutor = new AsyncExecutor(deviceContext);
    }

    public DeviceContext getDeviceContext() {
        return deviceContext;
    }

    /** The device this module belongs to. */
    public Device getOwner() {
        return deviceContext.getOwner();
    }

    protected DeviceResponse execute(Object command) {
        // Uses DEFAULT_TIMEOUT_SECONDS (60 s). A refused reply throws DeviceRTException and a
        // cancelled command returns null.
        return deviceContext.execute(command);
    }

    protected DeviceResponse execute(Object command, long timeout, TimeUnit unit) {
        return deviceContext.execute(command, timeout, unit);
    }

    protected DeviceResponse executeSync(Object command, long timeout, TimeUnit unit) {
        return deviceContext.execute(command, timeout, unit);
    }

    protected DeviceResponse executeWithTimeout(Object command, long timeout, TimeUnit unit) {
        return deviceContext.execute(command, timeout, unit);
    }

    /** Checks a reply an asynchronous callback got: a refused one throws. */
    protected DeviceResponse execute(DeviceResponse response) {
        // The asynchronous path hands refused replies to the callback as they came, so the
        // callback calls this to get the DeviceRTException that the blocking path throws; a null
        // reply passes through.
        return checkResponse(response);
    }

    protected <T> T checkResponse(T response) {
        return DeviceContext.check(response);
    }

    protected <E extends DeviceEvent> void execute(Object command, long timeout, TimeUnit unit,
                                                   DeviceEventListener<E> listener, AsyncExecutor.DeviceEventCallback callback) {
        asyncExecutor.execute(command, timeout, unit, listener, callback);
    }

    protected <E extends DeviceEvent> void executeAsync(Object command, long timeout, TimeUnit unit,
                                                        DeviceEventListener<E> listener, AsyncExecutor.DeviceEventCallback callback) {
        asyncExecutor.execute(command, timeout, unit, listener, callback);
    }

    /** Sends a command without waiting for its reply. */
    protected void send(Object command) {
        asyncExecutor.execute(command, DeviceContext.DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS, null,
                new AsyncExecutor.DeviceEventCallback() {
                    @Override
                    public DeviceEvent handle(DeviceResponse response) {
                        // A null event makes deliver skip the listener, which here is null anyway.
                        return null;
                    }
                });
    }
}
