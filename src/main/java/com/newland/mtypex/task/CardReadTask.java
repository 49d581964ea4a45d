package com.newland.mtypex.task;

import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.command.AbstractCommand;

/**
 * A command that waits on the user (a card, a key) and can be cancelled while it runs; the
 * cancel goes to the device, and the waiting call returns no reply.
 */
public abstract class CardReadTask extends AbstractCommand {

    public void cancel() {
        // Reason 0 is used when no cause is given.
        cancel(0);
    }

    /** @param reason why it is cancelled (1 card read, 3 keyboard input); kept for the log */
    public void cancel(int reason) {
        // When there is no context, nothing is cancelled and no error is raised.
        DeviceContext context = getContext();
        if (context != null) {
            context.cancel(this);
        }
    }
}
