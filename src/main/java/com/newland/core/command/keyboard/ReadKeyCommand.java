/*
 * Command C1 02 sends a timeout as four fixed bytes and gets back one key code. The key code
 * arrives in a single fixed byte that NumberFieldCodec decodes into an int.
 */
package com.newland.core.command.keyboard;

import com.newland.mtypex.codec.NumberFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Waits for one key. */
@CommandEntity(code = {(byte) 0xC1, 0x02}, responseClass = ReadKeyCommand.Response.class)
public class ReadKeyCommand extends AbstractCommand {

    // Index 0 and the request's only field, encoded in four fixed bytes.
    @CommandField(name = "timeoutMillis", index = 0, maxLength = 4, fixedLength = 4, codec = NumberFieldCodec.class)
    private int timeoutMillis;

    public ReadKeyCommand(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {

        /**
         * One fixed byte at reply index 0, widened into an int by NumberFieldCodec.
         */
        @CommandField(name = "keyCode", index = 0, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
        private int keyCode;

        public int getKeyCode() {
            return keyCode;
        }
    }
}
