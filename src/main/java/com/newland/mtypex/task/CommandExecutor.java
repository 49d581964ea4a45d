package com.newland.mtypex.task;

import com.newland.mtypex.protocol.DeviceResponse;

/** Runs a command and returns its reply; a refused command throws DeviceRTException. */
public interface CommandExecutor {

    /**
     * The command is an Object, so a class of any annotation dialect can be passed.
     */
    DeviceResponse execute(Object command);
}
