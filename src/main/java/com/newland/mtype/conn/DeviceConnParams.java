package com.newland.mtype.conn;

/** How to reach a device; each driver names the parameters it takes. */
public interface DeviceConnParams {
}
