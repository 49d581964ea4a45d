package com.newland.mtypex.protocol;

import com.newland.mtypex.command.CommandResponse;

/** Reply base of this command dialect (see {@link DeviceResponse}). */
public class AbstractResponse extends CommandResponse {
}
