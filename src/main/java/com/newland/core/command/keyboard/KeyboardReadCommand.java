/*
 * Command C1 01 is a CardReadTask. Its request carries a four-byte timeout, then one byte each for
 * mode, minimum length, maximum length and display type, then two variable text lines, in index
 * order 0 to 6. A successful reply decodes into CompleteResponse. For any other reply code,
 * getFailureResponseClass picks IncompleteResponse, which has the same text field plus the reply
 * code. Both reply types turn the text into a BigDecimal, either as a plain number or as cents
 * with the point moved two places left.
 */
package com.newland.core.command.keyboard;

import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtypex.codec.DispTypeFieldCodec;
import com.newland.mtypex.codec.NumberFieldCodec;
import com.newland.mtypex.codec.TextFieldCodec;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.DeviceResponse;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.task.CardReadTask;
import java.math.BigDecimal;

/** Reads an input on the keypad (mode 1 amount in cents, 2 number, 3 text, 4 PIN), the two lines shown above it. */
@CommandEntity(code = {(byte) 0xC1, 0x01}, responseClass = KeyboardReadCommand.CompleteResponse.class)
public class KeyboardReadCommand extends CardReadTask {

    @CommandField(name = "timeoutMillis", index = 0, maxLength = 4, fixedLength = 4, codec = NumberFieldCodec.class)
    private int timeoutMillis;
    @CommandField(name = "mode", index = 1, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int mode;
    @CommandField(name = "minLength", index = 2, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int minLength;
    @CommandField(name = "maxLength", index = 3, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int maxLength;
    // Written as one fixed byte by DispTypeFieldCodec.
    @CommandField(name = "dispType", index = 4, maxLength = 1, fixedLength = 1, codec = DispTypeFieldCodec.class)
    private DispType dispType;
    @CommandField(name = "firstLine", index = 5, maxLength = 4096, codec = TextFieldCodec.class)
    private String firstLine;
    // Index 6, the last field, so the second line follows the first on the wire.
    @CommandField(name = "secondLine", index = 6, maxLength = 4096, codec = TextFieldCodec.class)
    private String secondLine;

    // No argument is checked here; for example, a minLength above maxLength is stored and sent as
    // given.
    public KeyboardReadCommand(int timeoutMillis, int mode, int minLength, int maxLength, DispType dispType,
                               String firstLine, String secondLine) {
        this.timeoutMillis = timeoutMillis;
        this.mode = mode;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.dispType = dispType;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
    }

    /** A result code other than success (e.g. 06 cancelled) still brings what was typed. */
    @Override
    public Class<? extends DeviceResponse> getFailureResponseClass(String replyCode) {
        // The replyCode is ignored: every non-success code maps to IncompleteResponse, so the
        // typed text is decoded whatever the code.
        return IncompleteResponse.class;
    }

    // Null or empty text gives null rather than zero. Any other text must parse as a BigDecimal,
    // or the BigDecimal constructor throws NumberFormatException.
    static BigDecimal toNumber(String text) {
        return text == null || text.isEmpty() ? null : new BigDecimal(text);
    }

    /** The input confirmed with the enter key. */
    @ResponseEntity
    public static class CompleteResponse extends AbstractResponse {

        @CommandField(name = "text", index = 0, maxLength = 4096, codec = TextFieldCodec.class)
        private String text;

        public String getText() {
            return text;
        }

        public BigDecimal getNumber() {
            return toNumber(text);
        }

        public BigDecimal getAmount() {
            BigDecimal cents = toNumber(text);
            // Treats the digits as cents: "1234" becomes 12.34, and "5" becomes 0.05.
            return cents == null ? null : cents.movePointLeft(2);
        }
    }

    /** An input that ended otherwise (cancel key, timeout): its result code and what was typed. */
    @ResponseEntity
    public static class IncompleteResponse extends AbstractResponse {

        @CommandField(name = "text", index = 0, maxLength = 4096, codec = TextFieldCodec.class)
        private String text;

        public String getText() {
            return text;
        }

        public int getResultCode() {
            // Returns the reply code kept by AbstractResponse, the same code that made
            // getFailureResponseClass choose this class.
            return getReplyCodeValue();
        }

        public BigDecimal getNumber() {
            return toNumber(text);
        }

        public BigDecimal getAmount() {
            BigDecimal cents = toNumber(text);
            // Same cents conversion as CompleteResponse.getAmount, and null when the text is
            // empty.
            return cents == null ? null : cents.movePointLeft(2);
        }
    }
}
