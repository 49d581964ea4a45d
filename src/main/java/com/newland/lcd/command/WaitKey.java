/*
 * Asks the terminal to wait for a function key within a timeout in seconds. The response reports a
 * one-byte result code and a five-character eCode. Helper predicates compare the code against
 * fixed values, so callers need not handle the raw numbers.
 */
package com.newland.lcd.command;

import com.newland.device.command.codec.IntegerType;
import com.newland.device.command.codec.StringType;
import com.newland.mtypex.command.BaseCmd;
import com.newland.mtypex.protocol.BaseResponse;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.SDI;
import com.newland.mtypex.protocol.SRP;

import java.util.concurrent.TimeUnit;

/**
 * 直接函数按键输入命令实现
 */
@Command(type = {-95, 0x11}, response = WaitKey.WaitKeyResponse.class)
public class WaitKey extends BaseCmd {
    /** 等待按键接受的超时时间(秒) */
    @SDI(description = "", index = 0, maxlen = 1, minlen = 1, encoder = IntegerType.class)
    private int timeout;

    // toSeconds truncates, so 1500 ms becomes 1 and anything under a second becomes 0; the int is
    // then sent in one byte.
    public WaitKey(long timeout, TimeUnit unit) {
        this.timeout = (int) unit.toSeconds(timeout);
    }

    @SRP
    public static class WaitKeyResponse extends BaseResponse {
        private static final int KEY_CANCEL = 27;
        private static final int NO_MENU = 0xff;
        private static final int MAC_ERROR = 0xfe;
        private static final int TIMEOUT_ERROR = 0xfc;
        /** 用户按键执行结果码 */
        @SDI(description = "", index = 0, maxlen = 1, minlen = 1, encoder = IntegerType.class)
        private int keycode;
        /** 控制码 */
        @SDI(description = "\u8fd4\u56de\u7684\u5904\u7406\u7801", index = 1, maxlen = 5, minlen = 5, encoder = StringType.class)
        private String eCode;

        /**
         * Each is* predicate is a plain equality test on keycode against a distinct constant, so
         * at most one is true, and any other keycode makes all four false.
         */
        public boolean isKeyCancel() {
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

        /**
         * The eCode is five characters, the same width DownloadMenu uses when it pads each menu's
         * eCode.
         */
        public String getECode() {
            return eCode;
        }

        public int getKeycode() {
            return keycode;
        }
    }
}
