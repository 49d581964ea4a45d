package com.newland.mpos.payswiff.mtype.conn;

/**
 * Parameters of a device connection, handed to {@code DeviceDriver.connect}.
 */
public interface DeviceConnParams {
}
