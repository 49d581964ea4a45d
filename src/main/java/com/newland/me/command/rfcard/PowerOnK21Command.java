/*
 * Builds a card-search request from card types, a one-byte timeout and a one-byte askloop value.
 * The reply declares the detected card type, serial number and card data. Unlike the plain
 * power-on request, this one carries no index list, and its reply has no getData alias.
 */
package com.newland.me.command.rfcard;

import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.codec.ByteFieldCodec;
import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.codec.MtypeCodecs;
import com.newland.mtypex.codec.NumberFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Searches for a contactless card on the smart POS (K21) and activates it; askloop asks for repeated polling. */
@CommandEntity(code = {(byte) 0xE2, 0x10}, responseClass = PowerOnK21Command.PowerOnK21Response.class)
public class PowerOnK21Command extends AbstractCommand {

    // The types are packed into a fixed two-byte field by the RFCardTypes codec, whatever the
    // array length.
    @CommandField(name = "rfCardTypes", index = 0, maxLength = 2, fixedLength = 2, codec = MtypeCodecs.RFCardTypes.class)
    private RFCardType[] rfCardTypes;
    // The timeout must fit in one byte.
    @CommandField(name = "timeout", index = 1, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int timeout;
    // This is sent as one raw byte, and the two-argument constructor always sets it to 0.
    @CommandField(name = "askloop", index = 2, maxLength = 1, fixedLength = 1, codec = ByteFieldCodec.class)
    private byte askloop;

    public PowerOnK21Command(RFCardType rfCardType, int timeout) {
        // For example, new PowerOnK21Command(type, 30) produces types {type}, timeout 30 and
        // askloop 0.
        this(new RFCardType[]{rfCardType}, timeout, (byte) 0);
    }

    // All three values are stored unchecked, and the array is kept by reference.
    public PowerOnK21Command(RFCardType[] rfCardTypes, int timeout, byte askloop) {
        this.rfCardTypes = rfCardTypes;
        this.timeout = timeout;
        this.askloop = askloop;
    }

    /** Reply. */
    @ResponseEntity
    public static class PowerOnK21Response extends AbstractResponse {

        /**
         * The single reply byte is decoded into the enum by RFCardTypeCodec.
         */
        @CommandField(name = "cardType", index = 0, maxLength = 1, fixedLength = 1, codec = MtypeCodecs.RFCardTypeCodec.class)
        private RFCardType cardType;

        /**
         * The serial number is variable-length raw bytes, up to 4096.
         */
        @CommandField(name = "serialNo", index = 1, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] serialNo;

        @CommandField(name = "cardData", index = 2, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] cardData;

        /**
         * Returns the card type as decoded from the reply.
         */
        public RFCardType getCardType() {
            return cardType;
        }

        public byte[] getSerialNo() {
            return serialNo;
        }

        /**
         * Returns the stored array directly, not a copy.
         */
        public byte[] getCardData() {
            return cardData;
        }
    }
}
