/*
 * Builds a two-field request and pairs it with a reply class that adds no fields. Index 0 holds a
 * one-byte block address and index 1 holds the amount as raw bytes. The layout matches the
 * increment command field for field; only the command code differs.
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

/** Subtracts from a Mifare value block. */
@CommandEntity(code = {(byte) 0xE2, 0x0B}, responseClass = DecrementOperationCommand.Response.class)
public class DecrementOperationCommand extends AbstractCommand {

    // The address is declared with a fixed width of one byte, so it needs to fit in a single byte.
    @CommandField(name = "blockAddr", index = 0, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int blockAddr;
    // The amount is carried as opaque bytes. Its width and byte order are up to the caller, within
    // the 4096-byte cap.
    @CommandField(name = "value", index = 1, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] value;

    // Neither argument is checked here. The array is kept by reference.
    public DecrementOperationCommand(int blockAddr, byte[] value) {
        this.blockAddr = blockAddr;
        this.value = value;
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {
    }
}
