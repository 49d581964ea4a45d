/*
 * Sends a command with no fields and expects a reply with no fields of its own; the command code
 * alone carries the request.
 */
package com.newland.me.command.device.confirm;

import com.newland.mtypex.codec.MtypeCodecs;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Confirms the IM81 terminal to the device (its key must be pressed). */
@CommandEntity(code = {(byte) 0xF1, 0x0A}, responseClass = ConfirmIm81Command.Response.class)
public class ConfirmIm81Command extends AbstractCommand {


    // No parameters, so nothing is added to the request body.
    public ConfirmIm81Command() {
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {
    }
}
