/*
 * Requests font metrics from the device. The request carries no fields of its own, and the
 * response is decoded into four one-byte integers that toFontSize combines into a FontSize value.
 * The index values on the response fields fix their order in the reply: Chinese character width,
 * Chinese character height, then the width and height of other characters.
 */
package com.newland.me.display;

import com.newland.me.protocol.codec.IntCodec;
import com.newland.mtype.module.common.lcd.FontSize;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.FieldDefinition;
import com.newland.mtypex.command.ResponseDefinition;

@CommandDefinition(code = {-95, 12}, response = FontCommand.FontSizeInfo.class)
public class FontCommand extends AbstractCommand {

    @ResponseDefinition
    public static class FontSizeInfo extends CommandResponse {

        @FieldDefinition(description = "", index = 0, maxLength = 1, minLength = 1, codec = IntCodec.class)
        private int chineseCharWidth;

        @FieldDefinition(description = "", index = 1, maxLength = 1, minLength = 1, codec = IntCodec.class)
        private int chineseCharHeight;

        @FieldDefinition(description = "", index = 2, maxLength = 1, minLength = 1, codec = IntCodec.class)
        private int charWidth;

        @FieldDefinition(description = "", index = 3, maxLength = 1, minLength = 1, codec = IntCodec.class)
        private int charHeight;

        /**
         * Passes the four values in the same order as field indexes 0 to 3. The getters below
         * return the same raw values without building a FontSize.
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
