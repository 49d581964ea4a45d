package com.newland.mtypex.meta;

/** Reply base of the lcd.command dialect (see {@link com.newland.mtypex.protocol.DeviceResponse}). */
public class CommandResponse extends com.newland.mtypex.command.CommandResponse {
}
