/*
 * Sends a one-byte block address and a raw-byte payload, and pairs them with a reply class that
 * adds no fields.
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

/** Writes a 16-byte Mifare block. */
@CommandEntity(code = {(byte) 0xE2, 0x05}, responseClass = WriteDataBlockCommand.Response.class)
public class WriteDataBlockCommand extends AbstractCommand {

    // The block address must fit the declared fixed width of one byte.
    @CommandField(name = "blockAddr", index = 0, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int blockAddr;
    // The payload is encoded as variable-length raw bytes capped at 4096. Its length is taken as
    // given.
    @CommandField(name = "data", index = 1, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] data;

    // Both arguments are stored unchecked, and the data array is kept by reference.
    public WriteDataBlockCommand(int blockAddr, byte[] data) {
        this.blockAddr = blockAddr;
        this.data = data;
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {
    }
}
