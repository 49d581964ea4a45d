/*
 * Sends a request with no payload and reads back one field of variable-length raw bytes from the
 * reply.
 */
package com.newland.me.command.rfcard;

import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.codec.MtypeCodecs;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Anti-collision: the UID of the one card left. */
@CommandEntity(code = {(byte) 0xE2, 0x03}, responseClass = PreventConflictCommand.PreventConflictResponse.class)
public class PreventConflictCommand extends AbstractCommand {


    // There is nothing to configure, because the request body is empty.
    public PreventConflictCommand() {
    }

    /** Reply. */
    @ResponseEntity
    public static class PreventConflictResponse extends AbstractResponse {

        /**
         * This is the only reply field, holding up to 4096 bytes as received.
         */
        @CommandField(name = "data", index = 0, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] data;

        /**
         * Returns the stored array itself, so changes made through it alter the response's state.
         */
        public byte[] getData() {
            return data;
        }
    }
}
