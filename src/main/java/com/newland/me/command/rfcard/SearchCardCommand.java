/*
 * Builds a card-search request for one card type with a one-byte timeout. The reply declares the
 * detected card type, serial number and card data. The type here is a single enum packed into one
 * byte by RFCardTypeCodec. The power-on requests differ: they pack an array of types into two
 * bytes.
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

/** Searches for a contactless card of one kind. */
@CommandEntity(code = {(byte) 0xE2, 0x01}, responseClass = SearchCardCommand.SearchCardResponse.class)
public class SearchCardCommand extends AbstractCommand {

    // The type is a single enum encoded into one byte, so only one card type can be asked for per
    // request.
    @CommandField(name = "rfCardType", index = 0, maxLength = 1, fixedLength = 1, codec = MtypeCodecs.RFCardTypeCodec.class)
    private RFCardType rfCardType;
    // The timeout must fit in one byte.
    @CommandField(name = "timeout", index = 1, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int timeout;

    // Both values are stored unchecked. A null type reaches the codec as is.
    public SearchCardCommand(RFCardType rfCardType, int timeout) {
        this.rfCardType = rfCardType;
        this.timeout = timeout;
    }

    /** Reply. */
    @ResponseEntity
    public static class SearchCardResponse extends AbstractResponse {

        /**
         * The reply's card type is decoded from one byte with the same codec that the request
         * field uses.
         */
        @CommandField(name = "cardType", index = 0, maxLength = 1, fixedLength = 1, codec = MtypeCodecs.RFCardTypeCodec.class)
        private RFCardType cardType;

        /**
         * The serial number is raw bytes of variable length, up to 4096.
         */
        @CommandField(name = "serialNo", index = 1, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] serialNo;

        /**
         * The card data is raw bytes of variable length, up to 4096.
         */
        @CommandField(name = "cardData", index = 2, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] cardData;

        /**
         * The getters return the decoded fields unchanged, and the arrays are not copied.
         */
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
