/*
 * Sends four fields in index order: key mode, block address, key and card UID. The reply declares
 * no fields of its own. The constructor stores each field as passed, with no checks.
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

/** Authenticates a Mifare block with a key given here. */
@CommandEntity(code = {(byte) 0xE2, 0x08}, responseClass = AuthenticateExtendKeyCommand.Response.class)
public class AuthenticateExtendKeyCommand extends AbstractCommand {

    // One fixed byte, encoded from RFKeyMode by RFKeyModeCodec.
    @CommandField(name = "keyMode", index = 0, maxLength = 1, fixedLength = 1, codec = MtypeCodecs.RFKeyModeCodec.class)
    private RFKeyMode keyMode;
    // Block address as raw bytes, variable length up to 4096.
    @CommandField(name = "blockAddr", index = 1, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] blockAddr;
    // Sent as one fixed byte through NumberFieldCodec.
    @CommandField(name = "key", index = 2, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int key;
    // Card UID as raw bytes, variable length, last in the body.
    @CommandField(name = "uid", index = 3, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] uid;

    public AuthenticateExtendKeyCommand(RFKeyMode keyMode, byte[] blockAddr, int key, byte[] uid) {
        this.keyMode = keyMode;
        this.blockAddr = blockAddr;
        this.key = key;
        this.uid = uid;
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {
    }
}
