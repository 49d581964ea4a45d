package com.newland.mpos.payswiff.mtype.event;

/**
 * Something a device reports to a {@link DeviceEventListener}.
 */
public interface DeviceEvent {
}
