/*
 * Builds the K21 card-wait command 0xD1 0x03. Compared with CardReaderRequest it drops the
 * contactless-type field and adds a search rule and the swiper read models. Replies whose result
 * code is not success are decoded with K21CardReaderFailure; success replies use
 * K21CardReaderResponse, which has the same two-field layout as CardReaderRequest's reply.
 */
package com.newland.driver.command.k21.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.cardreader.OpenCardReaderResult;
import com.newland.mtype.module.common.cardreader.SearchCardRule;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtypex.codec.BoolFieldCodec;
import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.codec.MtypeCodecs;
import com.newland.mtypex.codec.NumberFieldCodec;
import com.newland.mtypex.codec.TextFieldCodec;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.DeviceResponse;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.task.CardReadTask;

/** Waits for a card on the smart POS (K21) readers; a result code other than success brings the reader's error code. */
@CommandEntity(code = {(byte) 0xD1, 0x03}, responseClass = K21CardReaderRequest.K21CardReaderResponse.class)
public class K21CardReaderRequest extends CardReadTask {

    @CommandField(name = "title", index = 0, maxLength = 4096, codec = TextFieldCodec.class)
    private String title;
    @CommandField(name = "readerTypes", index = 1, maxLength = 2, fixedLength = 2, codec = MtypeCodecs.ModuleTypes.class)
    private ModuleType[] readerTypes;
    @CommandField(name = "swipeAllowed", index = 2, maxLength = 1, fixedLength = 1, codec = BoolFieldCodec.class)
    private boolean swipeAllowed;
    @CommandField(name = "insertAllowed", index = 3, maxLength = 1, fixedLength = 1, codec = BoolFieldCodec.class)
    private boolean insertAllowed;
    @CommandField(name = "timeoutSeconds", index = 4, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int timeoutSeconds;
    // One byte that selects how the readers search for a card.
    @CommandField(name = "rule", index = 5, maxLength = 1, fixedLength = 1, codec = MtypeCodecs.SearchCardRuleCodec.class)
    private SearchCardRule rule;
    // Two fixed bytes listing the swipe tracks to require. It stays null unless the read-models
    // constructor is used.
    @CommandField(name = "readModels", index = 6, maxLength = 2, fixedLength = 2, codec = MtypeCodecs.SwiperReadModels.class)
    private SwiperReadModel[] readModels;

    // Uses the NORMAL search rule, for example new K21CardReaderRequest(t, r, true, true, 30) is
    // the same as passing SearchCardRule.NORMAL as the sixth argument.
    public K21CardReaderRequest(String title, ModuleType[] readerTypes, boolean swipeAllowed, boolean insertAllowed, int timeoutSeconds) {
        this(title, readerTypes, swipeAllowed, insertAllowed, timeoutSeconds, SearchCardRule.NORMAL);
    }

    public K21CardReaderRequest(String title, ModuleType[] readerTypes, boolean swipeAllowed, boolean insertAllowed, int timeoutSeconds,
              SearchCardRule rule) {
        this.title = title;
        this.readerTypes = readerTypes;
        this.swipeAllowed = swipeAllowed;
        this.insertAllowed = insertAllowed;
        this.timeoutSeconds = timeoutSeconds;
        this.rule = rule;
    }

    /** Waits for a swipe whose tracks must include the given ones. */
    public K21CardReaderRequest(String title, ModuleType[] readerTypes, boolean swipeAllowed, SwiperReadModel[] readModels, int timeoutSeconds) {
        // This constructor always sets insertAllowed to true and the rule to NORMAL, then adds the
        // read models.
        this(title, readerTypes, swipeAllowed, true, timeoutSeconds, SearchCardRule.NORMAL);
        this.readModels = readModels;
    }

    // Returns the same failure class for every reply code, so every failure is decoded as a single
    // one-byte error value.
    @Override
    public Class<? extends DeviceResponse> getFailureResponseClass(String replyCode) {
        return K21CardReaderFailure.class;
    }

    /** Reply. */
    @ResponseEntity
    public static class K21CardReaderResponse extends AbstractResponse {

        @CommandField(name = "readerTypes", index = 0, maxLength = 2, fixedLength = 2, codec = MtypeCodecs.ModuleTypes.class)
        private ModuleType[] readerTypes;

        @CommandField(name = "cardData", index = 1, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] cardData;

        public ModuleType[] getReaderTypes() {
            return readerTypes;
        }

        public byte[] getCardData() {
            return cardData;
        }

        /**
         * Builds a new result on each call.
         */
        public OpenCardReaderResult getResult() {
            return new OpenCardReaderResult(readerTypes, cardData);
        }
    }

    /** The reader's error. */
    @ResponseEntity
    public static class K21CardReaderFailure extends AbstractResponse {

        /**
         * One byte, decoded as a number.
         */
        @CommandField(name = "error", index = 0, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
        private int error;

        public int getError() {
            return error;
        }
    }
}
