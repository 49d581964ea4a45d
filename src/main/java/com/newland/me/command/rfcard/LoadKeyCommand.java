/*
 * Names a stored key by a mode code and a slot number, each declared as one fixed byte, and pairs
 * the request with an empty reply class. No key bytes travel in this request. The mode and index
 * are the same two leading fields that the store-key command uses, followed there by the key
 * itself.
 */
package com.newland.me.command.rfcard;

import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtypex.codec.MtypeCodecs;
import com.newland.mtypex.codec.NumberFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Loads a stored Mifare key for the next authentication. */
@CommandEntity(code = {(byte) 0xE2, 0x07}, responseClass = LoadKeyCommand.Response.class)
public class LoadKeyCommand extends AbstractCommand {

    // The RFKeyModeCodec turns the enum into the single byte declared here.
    @CommandField(name = "keyMode", index = 0, maxLength = 1, fixedLength = 1, codec = MtypeCodecs.RFKeyModeCodec.class)
    private RFKeyMode keyMode;
    // The slot number is held in one byte, the same width the store-key command gives its index.
    @CommandField(name = "keyIndex", index = 1, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int keyIndex;

    // Both values are stored as given. Any null or out-of-range handling is left to encoding.
    public LoadKeyCommand(RFKeyMode keyMode, int keyIndex) {
        this.keyMode = keyMode;
        this.keyIndex = keyIndex;
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {
    }
}
