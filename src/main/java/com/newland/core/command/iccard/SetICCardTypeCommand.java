/*
 * Command E1 05 sends a slot byte and then a card type byte, both written through MtypeCodecs
 * codecs. The reply declares no fields.
 */
package com.newland.core.command.iccard;

import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtypex.codec.MtypeCodecs;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Sets the card protocol of a slot. */
@CommandEntity(code = {(byte) 0xE1, 0x05}, responseClass = SetICCardTypeCommand.Response.class)
public class SetICCardTypeCommand extends AbstractCommand {

    // Index 0 makes the slot the first byte of the request.
    @CommandField(name = "slot", index = 0, maxLength = 1, fixedLength = 1, codec = MtypeCodecs.ICCardSlotCodec.class)
    private ICCardSlot slot;
    // One fixed byte through MtypeCodecs.ICCardTypeCodec, following the slot.
    @CommandField(name = "cardType", index = 1, maxLength = 1, fixedLength = 1, codec = MtypeCodecs.ICCardTypeCodec.class)
    private ICCardType cardType;

    public SetICCardTypeCommand(ICCardSlot slot, ICCardType cardType) {
        this.slot = slot;
        this.cardType = cardType;
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {
    }
}
