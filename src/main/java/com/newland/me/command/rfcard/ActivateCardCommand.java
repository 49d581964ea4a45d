/*
 * Sends a command with no fields. The reply returns the card type, a serial number and card data,
 * and each getter gives a field as decoded.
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

/** Activates the card found by the last search. */
@CommandEntity(code = {(byte) 0xE2, 0x11}, responseClass = ActivateCardCommand.ActivateCardResponse.class)
public class ActivateCardCommand extends AbstractCommand {


    // No parameters, so the request body is empty.
    public ActivateCardCommand() {
    }

    /** Reply. */
    @ResponseEntity
    public static class ActivateCardResponse extends AbstractResponse {

        /**
         * One fixed byte, decoded into an RFCardType by RFCardTypeCodec.
         */
        @CommandField(name = "cardType", index = 0, maxLength = 1, fixedLength = 1, codec = MtypeCodecs.RFCardTypeCodec.class)
        private RFCardType cardType;

        /**
         * Variable length, up to 4096 bytes; it comes before cardData in index order.
         */
        @CommandField(name = "serialNo", index = 1, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] serialNo;

        /**
         * Last reply field, raw bytes up to 4096.
         */
        @CommandField(name = "cardData", index = 2, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] cardData;

        public RFCardType getCardType() {
            return cardType;
        }

        public byte[] getSerialNo() {
            return serialNo;
        }

        public byte[] getCardData() {
            return cardData;
        }
    }
}
