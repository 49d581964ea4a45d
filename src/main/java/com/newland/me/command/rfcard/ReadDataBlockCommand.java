/*
 * Sends a one-byte block address and reads back one field of raw bytes. The reply length is capped
 * at 4096 and is not fixed to a block size here.
 */
package com.newland.me.command.rfcard;

import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.codec.MtypeCodecs;
import com.newland.mtypex.codec.NumberFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Reads a 16-byte Mifare block. */
@CommandEntity(code = {(byte) 0xE2, 0x04}, responseClass = ReadDataBlockCommand.ReadDataBlockResponse.class)
public class ReadDataBlockCommand extends AbstractCommand {

    // The block address must fit the declared fixed width of one byte.
    @CommandField(name = "blockAddr", index = 0, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int blockAddr;

    // The address is stored without a range check.
    public ReadDataBlockCommand(int blockAddr) {
        this.blockAddr = blockAddr;
    }

    /** Reply. */
    @ResponseEntity
    public static class ReadDataBlockResponse extends AbstractResponse {

        /**
         * The length of this field is whatever the reply carries, up to 4096 bytes.
         */
        @CommandField(name = "data", index = 0, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] data;

        /**
         * Returns the stored array directly, not a copy.
         */
        public byte[] getData() {
            return data;
        }
    }
}
