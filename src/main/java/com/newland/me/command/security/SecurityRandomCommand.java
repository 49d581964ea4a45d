/*
 * Sends an empty request and reads back one field of variable-length raw bytes.
 */
package com.newland.me.command.security;

import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.codec.MtypeCodecs;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Asks the security chip for a random number. */
@CommandEntity(code = {(byte) 0xF1, 0x01}, responseClass = SecurityRandomCommand.SecurityRandomResponse.class)
public class SecurityRandomCommand extends AbstractCommand {


    // There is nothing to configure, because the request has no payload.
    public SecurityRandomCommand() {
    }

    /** Reply. */
    @ResponseEntity
    public static class SecurityRandomResponse extends AbstractResponse {

        /**
         * The length of this field is whatever the reply carries, up to 4096 bytes.
         */
        @CommandField(name = "random", index = 0, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] random;

        /**
         * Returns the stored array itself, not a copy.
         */
        public byte[] getRandom() {
            return random;
        }
    }
}
