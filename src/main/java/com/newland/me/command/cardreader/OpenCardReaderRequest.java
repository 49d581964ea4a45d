/*
 * Carries the card-wait options as six fields in index order: prompt text, readers, contactless
 * card types, swipe and insert flags, and a timeout. It extends CardReadTask rather than
 * AbstractCommand. The reply's two fields are available raw and are also combined into an
 * OpenCardReaderResult.
 */
package com.newland.me.command.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.cardreader.OpenCardReaderResult;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.codec.BoolFieldCodec;
import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.codec.MtypeCodecs;
import com.newland.mtypex.codec.NumberFieldCodec;
import com.newland.mtypex.codec.TextFieldCodec;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.task.CardReadTask;

/** Waits for a card in the chosen readers (swipe, insert, tap); the reply names the reader that saw one and the card data (tracks of a swipe, UID of a tap). */
@CommandEntity(code = {(byte) 0xD1, 0x01}, responseClass = OpenCardReaderRequest.OpenCardReaderResponse.class)
public class OpenCardReaderRequest extends CardReadTask {

    // Prompt text encoded by TextFieldCodec, up to 4096 bytes.
    @CommandField(name = "title", index = 0, maxLength = 4096, codec = TextFieldCodec.class)
    private String title;
    // Two fixed bytes, encoded from the array by ModuleTypes however many readers it holds.
    @CommandField(name = "readerTypes", index = 1, maxLength = 2, fixedLength = 2, codec = MtypeCodecs.ModuleTypes.class)
    private ModuleType[] readerTypes;
    // Also two fixed bytes, encoded by RFCardTypes.
    @CommandField(name = "rfCardTypes", index = 2, maxLength = 2, fixedLength = 2, codec = MtypeCodecs.RFCardTypes.class)
    private RFCardType[] rfCardTypes;
    // Swipe and insert flags, one fixed byte each, written by BoolFieldCodec.
    @CommandField(name = "swipeAllowed", index = 3, maxLength = 1, fixedLength = 1, codec = BoolFieldCodec.class)
    private boolean swipeAllowed;
    @CommandField(name = "insertAllowed", index = 4, maxLength = 1, fixedLength = 1, codec = BoolFieldCodec.class)
    private boolean insertAllowed;
    // One fixed byte, so the timeout is sent as a single byte.
    @CommandField(name = "timeoutSeconds", index = 5, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int timeoutSeconds;

    public OpenCardReaderRequest(String title, ModuleType[] readerTypes, RFCardType[] rfCardTypes, boolean swipeAllowed, boolean insertAllowed, int timeoutSeconds) {
        // Stores the arrays as passed; no copy or check is made.
        this.title = title;
        this.readerTypes = readerTypes;
        this.rfCardTypes = rfCardTypes;
        this.swipeAllowed = swipeAllowed;
        this.insertAllowed = insertAllowed;
        this.timeoutSeconds = timeoutSeconds;
    }

    /** Reply. */
    @ResponseEntity
    public static class OpenCardReaderResponse extends AbstractResponse {

        /**
         * Same two-byte ModuleTypes encoding as the request field.
         */
        @CommandField(name = "readerTypes", index = 0, maxLength = 2, fixedLength = 2, codec = MtypeCodecs.ModuleTypes.class)
        private ModuleType[] readerTypes;

        /**
         * Card data as raw bytes, up to 4096.
         */
        @CommandField(name = "cardData", index = 1, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] cardData;

        public ModuleType[] getReaderTypes() {
            return readerTypes;
        }

        public byte[] getCardData() {
            return cardData;
        }

        public OpenCardReaderResult getResult() {
            // Builds a new result on each call from the two decoded fields.
            return new OpenCardReaderResult(readerTypes, cardData);
        }
    }
}
