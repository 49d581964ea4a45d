package com.newland.mtypex;

import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.protocol.DeviceResponse;

import java.util.concurrent.TimeUnit;

/**
 * Runs a command on its own thread and hands the listener the event its callback makes of the
 * reply (null reply: the command was cancelled or ended without one).
 */
public class AsyncExecutor {

    /**
     * Makes an event of a reply. An implementation overrides one of the three methods; the
     * executor calls {@link #handle}.
     */
    public interface DeviceEventCallback<E extends DeviceEvent> {

        /**
         * If an implementation overrides none of the three methods, every reply, a null one
         * included, ends in this exception on the worker thread.
         */
        default E createEvent(CommandResponse response) {
            throw new UnsupportedOperationException("no event for " + response);
        }

        default DeviceEvent onResponse(DeviceResponse response) {
            // A reply that is not a CommandResponse fails this cast.
            return createEvent((CommandResponse) response);
        }

        default DeviceEvent handle(DeviceResponse response) {
            return onResponse(response);
        }
    }

    private final DeviceConnection connection;

    public AsyncExecutor(DeviceConnection connection) {
        this.connection = connection;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void execute(final Object command, final long timeout, final TimeUnit unit,
                        final DeviceEventListener listener, final DeviceEventCallback callback) {
        // A null command throws here, on the caller's thread, when the thread name below is built.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceResponse response;
                try {
                    response = connection.transmit(command, timeout, unit);
                } catch (RuntimeException e) {
                    // A transport exception becomes a failed reply with code -1, so the callback
                    // and the listener still hear of it.
                    deliver(listener, callback.handle(failedResponse(e)));
                    return;
                }
                deliver(listener, callback.handle(response));
            }
        }, "newland-async-" + command.getClass().getSimpleName());
        // Daemon, so a pending command does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    private static DeviceResponse failedResponse(RuntimeException e) {
        DeviceResponse response = new CommandResponse();
        response.fail(-1, String.valueOf(e.getMessage()));
        return response;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void deliver(DeviceEventListener listener, DeviceEvent event) {
        // A null event, such as one from a callback that ignores the reply, is dropped.
        if (listener != null && event != null) {
            listener.onEvent(event, listener.getUIHandler());
        }
    }
}
