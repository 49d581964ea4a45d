package com.newland.mtypex.command;

import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.protocol.DeviceResponse;

/**
 * Root of every device command: its class annotation gives the command code and reply class,
 * its annotated fields the body (see {@link com.newland.mtypex.protocol.CommandPacker}).
 */
public abstract class AbstractCommand {

    /**
     * Volatile because attach and cancel can run on different threads, such as an async worker.
     * Transient keeps it out of Java serialization.
     */
    private transient volatile DeviceContext context;

    /** Set by the context that sends this command, so that the command can be cancelled. */
    public void attach(DeviceContext context) {
        this.context = context;
    }

    protected DeviceContext getContext() {
        return context;
    }

    /**
     * The reply class for a result code other than success, when the command has one (the
     * device then still sends that reply's fields); null means such a reply is an error.
     */
    public Class<? extends DeviceResponse> getFailureResponseClass(String replyCode) {
        // By default, every result code other than "00" is an error.
        return null;
    }
}
