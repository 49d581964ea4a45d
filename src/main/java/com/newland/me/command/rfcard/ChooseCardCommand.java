/*
 * Wraps a card UID as the only payload field of a request with a two-byte command code. The reply
 * class declares no fields.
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

/** Selects the card with this UID. */
@CommandEntity(code = {(byte) 0xE2, 0x0C}, responseClass = ChooseCardCommand.Response.class)
public class ChooseCardCommand extends AbstractCommand {

    // The UID is encoded as raw bytes of variable length, capped at 4096. UIDs of different sizes
    // therefore share this one field.
    @CommandField(name = "uid", index = 0, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] uid;

    // The array reference is stored as given and not copied. Changing the caller's array
    // afterwards changes what this field holds.
    public ChooseCardCommand(byte[] uid) {
        this.uid = uid;
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {
    }
}
