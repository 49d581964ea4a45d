/*
 * Queries the terminal's character cell sizes. The request has no fields, and the response decodes
 * four one-byte values. Those values are the width and height of a Chinese character, then of an
 * ASCII character, and toFontSize packs them into one FontSize.
 */
package com.newland.lcd.command;

import com.newland.device.command.codec.IntegerType;
import com.newland.mtype.module.common.lcd.FontSize;
import com.newland.mtypex.command.BaseCmd;
import com.newland.mtypex.protocol.BaseResponse;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.SDI;
import com.newland.mtypex.protocol.SRP;

/**
 * 查询字体宽高命令
 */
@Command(type = {-95, 0x0c}, response = QueryFontSize.QueryFontSizeResponse.class)
public class QueryFontSize extends BaseCmd {

    @SRP
    public static class QueryFontSizeResponse extends BaseResponse {
        /** 汉字宽度 */
        @SDI(description = "", index = 0, maxlen = 1, minlen = 1, encoder = IntegerType.class)
        private int chineseCharWidth;
        /** 汉字高度 */
        @SDI(description = "", index = 1, maxlen = 1, minlen = 1, encoder = IntegerType.class)
        private int chineseCharHeight;
        /** ASCII字符宽度 */
        @SDI(description = "", index = 2, maxlen = 1, minlen = 1, encoder = IntegerType.class)
        private int charWidth;
        /** ASCII字符高度 */
        @SDI(description = "", index = 3, maxlen = 1, minlen = 1, encoder = IntegerType.class)
        private int charHeight;

        /**
         * Passes the four values in SDI index order 0 to 3 (Chinese width, Chinese height, ASCII
         * width, ASCII height) to the FontSize constructor.
         */
        public FontSize toFontSize() {
            return new FontSize(chineseCharWidth, chineseCharHeight, charWidth, charHeight);
        }

        public int getChineseCharWidth() {
            return chineseCharWidth;
        }

        public int getChineseCharHeight() {
            return chineseCharHeight;
        }

        public int getCharWidth() {
            return charWidth;
        }

        public int getCharHeight() {
            return charHeight;
        }
    }
}
