package com.newland.device;

/** State of the K21 channel as the device last reported it. */
public enum ConnectionState {
    /**
     * Several values share their names with the device status codes in Protocol.
     */
    DIS_CONNECTED, CONNECT_FAILED, SECURITY_ATTACK, CMD_INVOKE, PREPARED, BUSY, BUSY_IN_TRANSACTION, HOLD_TRANSACTION
}
