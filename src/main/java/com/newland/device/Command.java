package com.newland.device;

/** A framed command for the K21 channel (STX ... ETX LRC). */
public interface Command {

    /**
     * The complete frame, STX through the LRC byte, ready to send.
     */
    byte[] getData();
}
