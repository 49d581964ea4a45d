package com.newland.mtypex.command;

import com.newland.mtypex.protocol.DeviceResponse;

/** Reply base of the command dialects (see {@link DeviceResponse}). */
public class CommandResponse extends DeviceResponse {
}
