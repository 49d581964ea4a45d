/*
 * Sends one payload field, a delay packed into a single byte, and expects a reply class with no
 * fields.
 */
package com.newland.me.command.rfcard;

import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.codec.MtypeCodecs;
import com.newland.mtypex.codec.NumberFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Switches the contactless field off (after the given delay in seconds). */
@CommandEntity(code = {(byte) 0xE2, 0x0E}, responseClass = PowerOffCommand.Response.class)
public class PowerOffCommand extends AbstractCommand {

    // Because the field has a fixed width of one byte, the delay has to fit in one byte.
    @CommandField(name = "delay", index = 0, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int delay;

    // The constructor stores the value without any range check, so zero or a negative number
    // passes through unchanged.
    public PowerOffCommand(int delay) {
        this.delay = delay;
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {
    }
}
