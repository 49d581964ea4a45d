/*
 * Sends a key-mode code, a one-byte slot number and the key bytes as three payload fields, and
 * pairs them with an empty reply class. The mode and index fields match the load-key command, so a
 * later load with the same two values names the same slot.
 */
package com.newland.me.command.rfcard;

import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.codec.MtypeCodecs;
import com.newland.mtypex.codec.NumberFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Stores a Mifare key in the reader. */
@CommandEntity(code = {(byte) 0xE2, 0x06}, responseClass = StoreKeyCommand.Response.class)
public class StoreKeyCommand extends AbstractCommand {

    // The RFKeyModeCodec converts the enum into one fixed byte.
    @CommandField(name = "keyMode", index = 0, maxLength = 1, fixedLength = 1, codec = MtypeCodecs.RFKeyModeCodec.class)
    private RFKeyMode keyMode;
    // The slot number must fit in one byte.
    @CommandField(name = "keyIndex", index = 1, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int keyIndex;
    // The key is raw bytes of variable length, up to 4096. This class does not check the length.
    @CommandField(name = "key", index = 2, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] key;

    // The key array is kept by reference, so changing it afterwards changes the field.
    public StoreKeyCommand(RFKeyMode keyMode, int keyIndex, byte[] key) {
        this.keyMode = keyMode;
        this.keyIndex = keyIndex;
        this.key = key;
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {
    }
}
