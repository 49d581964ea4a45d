/*
 * Command E1 01 has no request fields. Its reply is one byte field that getSlotStates maps,
 * position by position, onto the ICCardSlot constants. Each byte is read as an index into
 * ICCardSlotState.values(); getData returns the same bytes undecoded.
 */
package com.newland.core.command.iccard;

import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardSlotState;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.codec.MtypeCodecs;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;
import java.util.EnumMap;
import java.util.Map;

/** Asks the state of every IC card slot (one byte a slot, in ICCardSlot order). */
@CommandEntity(code = {(byte) 0xE1, 0x01}, responseClass = CheckSlotsStateCommand.Response.class)
public class CheckSlotsStateCommand extends AbstractCommand {


    public CheckSlotsStateCommand() {
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {

        @CommandField(name = "data", index = 0, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] data;

        public byte[] getData() {
            return data;
        }

        public Map<ICCardSlot, ICCardSlotState> getSlotStates() {
            // EnumMap keeps its entries in ICCardSlot declaration order, whatever order they were
            // put in.
            Map<ICCardSlot, ICCardSlotState> states = new EnumMap<ICCardSlot, ICCardSlotState>(ICCardSlot.class);
            ICCardSlot[] slots = ICCardSlot.values();
            // Stops at the shorter of the reply bytes and the slot constants, and a null reply
            // gives an empty map. For example, three bytes with two slots fills only the first two
            // entries.
            for (int i = 0; data != null && i < data.length && i < slots.length; i++) {
                // Each byte is used as an ICCardSlotState ordinal, so it must lie between 0 and
                // the constant count minus one.
                states.put(slots[i], ICCardSlotState.values()[data[i]]);
            }
            return states;
        }
    }
}
