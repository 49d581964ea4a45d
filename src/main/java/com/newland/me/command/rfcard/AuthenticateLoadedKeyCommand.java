/*
 * Sends key mode, block address and sector id, in that index order, and takes a reply with no
 * fields of its own. Unlike AuthenticateExtendKeyCommand it carries no key and no UID; a sector id
 * is sent in their place.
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

/** Authenticates a Mifare block with the loaded key. */
@CommandEntity(code = {(byte) 0xE2, 0x09}, responseClass = AuthenticateLoadedKeyCommand.Response.class)
public class AuthenticateLoadedKeyCommand extends AbstractCommand {

    // One fixed byte, encoded from RFKeyMode by RFKeyModeCodec.
    @CommandField(name = "keyMode", index = 0, maxLength = 1, fixedLength = 1, codec = MtypeCodecs.RFKeyModeCodec.class)
    private RFKeyMode keyMode;
    // Block address as raw bytes, variable length up to 4096.
    @CommandField(name = "blockAddr", index = 1, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] blockAddr;
    // One fixed byte through NumberFieldCodec; the constructor does not check its range.
    @CommandField(name = "sectorId", index = 2, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int sectorId;

    public AuthenticateLoadedKeyCommand(RFKeyMode keyMode, byte[] blockAddr, int sectorId) {
        this.keyMode = keyMode;
        this.blockAddr = blockAddr;
        this.sectorId = sectorId;
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {
    }
}
