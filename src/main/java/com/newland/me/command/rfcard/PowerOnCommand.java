/*
 * Builds a card-search request from card types, a one-byte timeout and an optional text index
 * list. The reply declares three fields: the detected card type, its serial number and its card
 * data. The two constructors fill the request differently. The array form leaves indexList null,
 * while the single-type form wraps its type in a one-element array and also sets indexList. The
 * reply getters return the decoded arrays exactly as stored.
 */
package com.newland.me.command.rfcard;

import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.codec.MtypeCodecs;
import com.newland.mtypex.codec.NumberFieldCodec;
import com.newland.mtypex.codec.TextFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Searches for a contactless card of the given kinds and activates it. */
@CommandEntity(code = {(byte) 0xE2, 0x02}, responseClass = PowerOnCommand.PowerOnResponse.class)
public class PowerOnCommand extends AbstractCommand {

    // The field has a fixed width of two bytes and is encoded by the RFCardTypes codec. The whole
    // set of requested types is therefore packed into those two bytes, whatever the array length.
    @CommandField(name = "rfCardTypes", index = 0, maxLength = 2, fixedLength = 2, codec = MtypeCodecs.RFCardTypes.class)
    private RFCardType[] rfCardTypes;
    // The timeout must fit in the declared single byte.
    @CommandField(name = "timeout", index = 1, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int timeout;
    // This third field is text of up to 4096 characters. Only the three-argument constructor
    // assigns it; otherwise it stays null.
    @CommandField(name = "indexList", index = 2, maxLength = 4096, codec = TextFieldCodec.class)
    private String indexList;

    // The array is kept by reference and indexList is left null.
    public PowerOnCommand(RFCardType[] rfCardTypes, int timeout) {
        this.rfCardTypes = rfCardTypes;
        this.timeout = timeout;
    }

    public PowerOnCommand(RFCardType rfCardType, int timeout, String indexList) {
        // Delegates so that the type array and timeout are set in one place before indexList is
        // added. For example, passing one type, 10 and a list yields the array {type}, timeout 10
        // and that list.
        this(new RFCardType[]{rfCardType}, timeout);
        this.indexList = indexList;
    }

    /** Reply. */
    @ResponseEntity
    public static class PowerOnResponse extends AbstractResponse {

        /**
         * The reply's single-byte card type is decoded into the enum by RFCardTypeCodec.
         */
        @CommandField(name = "cardType", index = 0, maxLength = 1, fixedLength = 1, codec = MtypeCodecs.RFCardTypeCodec.class)
        private RFCardType cardType;

        /**
         * The serial number is variable-length raw bytes, up to 4096.
         */
        @CommandField(name = "serialNo", index = 1, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] serialNo;

        /**
         * The card data is variable-length raw bytes, up to 4096.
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

        /**
         * Returns the same array as getCardData, so both names see identical contents.
         */
        public byte[] getData() {
            return cardData;
        }
    }
}
