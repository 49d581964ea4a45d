/*
 * Builds command 0xB1 0x04 with a single one-byte threshold field. Its reply declares no fields.
 */
package com.newland.internal.command.setting;

import com.newland.mtypex.codec.NumberFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Sets the threshold (0-255) under which a bitmap pixel prints dark. */
@CommandEntity(code = {(byte) 0xB1, 0x04}, responseClass = BitmapThresholdCommand.Response.class)
public class BitmapThresholdCommand extends AbstractCommand {

    // One byte on the wire, which matches the 0 to 255 range.
    @CommandField(name = "threshold", index = 0, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int threshold;

    public BitmapThresholdCommand(int threshold) {
        this.threshold = threshold;
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {
    }
}
