/*
 * Holds the one-byte control codes of the K21 channel as constant single-element arrays, so they
 * can be written to the link as they are.
 */
package com.newland.device;

/** One-byte control codes of the K21 channel: host requests, then device statuses. */
public final class Protocol {

    /**
     * Host requests take the values 0x10 to 0x13 and 0x18.
     */
    public static final byte[] SET_TIMEOUT = {0x10};
    public static final byte[] CLOSE = {0x11};
    public static final byte[] QUERY_STATE = {0x12};
    public static final byte[] RELEASE_TRANSACTION = {0x13};
    public static final byte[] CANCEL = {0x18};

    /**
     * Device statuses run from 0x20 to 0x2A, one per status, with no gaps.
     */
    public static final byte[] HOLD_TRANSACTION = {0x20};
    public static final byte[] TRANSACTION_STARTED = {0x21};
    public static final byte[] TRANSACTION_ENDED = {0x22};
    public static final byte[] TRANSACTION_RELEASED = {0x23};
    public static final byte[] BUSY_IN_TRANSACTION = {0x24};
    public static final byte[] TRANSACTION_TIMEOUT = {0x25};
    public static final byte[] BUSY = {0x26};
    public static final byte[] USER_CANCELLED = {0x27};
    public static final byte[] IDLE = {0x28};
    public static final byte[] CONNECT_FAILED = {0x29};
    public static final byte[] SECURITY_ATTACK = {0x2A};

    /**
     * The class only holds constants and cannot be instantiated.
     */
    private Protocol() {
    }
}
