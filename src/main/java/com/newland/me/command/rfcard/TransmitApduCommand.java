/*
 * Carries one APDU as raw bytes in the request and returns the card's reply bytes as one raw
 * field.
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

/** Sends an APDU to the activated contactless card. */
@CommandEntity(code = {(byte) 0xE2, 0x0D}, responseClass = TransmitApduCommand.TransmitApduResponse.class)
public class TransmitApduCommand extends AbstractCommand {

    // The APDU is variable-length, up to 4096 bytes, and is sent as built by the caller.
    @CommandField(name = "apdu", index = 0, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] apdu;

    // The array is stored by reference and not copied.
    public TransmitApduCommand(byte[] apdu) {
        this.apdu = apdu;
    }

    /** Reply. */
    @ResponseEntity
    public static class TransmitApduResponse extends AbstractResponse {

        /**
         * The reply bytes are kept as received, up to 4096 bytes.
         */
        @CommandField(name = "data", index = 0, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] data;

        /**
         * Returns the stored array itself, not a copy.
         */
        public byte[] getData() {
            return data;
        }
    }
}
