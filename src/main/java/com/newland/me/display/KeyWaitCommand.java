/*
 * Waits for a key press with a timeout. The constructor turns any duration into whole seconds for
 * a one-byte timeout field. KeyResponse reads back a one-byte key code followed by a
 * five-character code string, and its predicates compare the key code against fixed values to tell
 * cancel, no-menu, MAC error and timeout apart from an ordinary key.
 */
package com.newland.me.display;

import com.newland.me.protocol.codec.IntCodec;
import com.newland.me.protocol.codec.StringCodec;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.FieldDefinition;
import com.newland.mtypex.command.ResponseDefinition;

import java.util.concurrent.TimeUnit;

@CommandDefinition(code = { -95, 17 }, response = KeyWaitCommand.KeyResponse.class)
public class KeyWaitCommand extends AbstractCommand {

    @FieldDefinition(description = "", index = 0, maxLength = 1, minLength = 1, codec = IntCodec.class)
    private int timeout;

    public KeyWaitCommand(long timeout, TimeUnit timeunit) {
        // TimeUnit.toSeconds drops any fraction, so 1500 milliseconds becomes 1 and anything under
        // a second becomes 0. The cast then keeps only the low 32 bits of the long.
        this.timeout = (int) timeunit.toSeconds(timeout);
    }

    @ResponseDefinition
    public static class KeyResponse extends CommandResponse {

        @FieldDefinition(description = "", index = 0, maxLength = 1, minLength = 1, codec = IntCodec.class)
        private int keycode;

        @FieldDefinition(description = "返回的处理码", index = 1, maxLength = 5, minLength = 5, codec = StringCodec.class)
        private String eCode;

        private static final int KEY_CANCEL = 27;
        private static final int NO_MENU = 255;
        private static final int MAC_ERROR = 254;
        private static final int TIMEOUT_ERROR = 252;

        /**
         * Each predicate tests one exact key code, so at most one of them is true for a given
         * response, and a key code matching none of them is an ordinary key.
         */
        public boolean isCancel() {
            return keycode == KEY_CANCEL;
        }

        public boolean isNoMenu() {
            return keycode == NO_MENU;
        }

        public boolean isMacError() {
            return keycode == MAC_ERROR;
        }

        public boolean isTimeoutError() {
            return keycode == TIMEOUT_ERROR;
        }

        public String getECode() {
            return eCode;
        }

        public int getKeycode() {
            return keycode;
        }
    }
}
