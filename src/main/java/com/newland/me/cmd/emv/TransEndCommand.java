/*
 * Sends a single byte that tells the kernel how the transaction ends, and expects a reply with no
 * fields of its own.
 */
package com.newland.me.cmd.emv;

import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.codec.ByteFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Ends the EMV transaction; end state 0 reverses it, 1 ends it normally (as TransEndOperation sends them). */
@CommandEntity(code = {0x1c, 0x07}, responseClass = TransEndCommand.Response.class)
public class TransEndCommand extends AbstractCommand {

    // One fixed byte, always 0 or 1, set only by the constructor.
    @CommandField(name = "endState", index = 0, maxLength = 1, fixedLength = 1, codec = ByteFieldCodec.class)
    private byte endState;

    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    public TransEndCommand(boolean setReverse) {
        // Maps setReverse true to 0 and false to 1; for example, new TransEndCommand(false) sends
        // 1.
        this.endState = (byte) (setReverse ? 0 : 1);
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {
    }
}
