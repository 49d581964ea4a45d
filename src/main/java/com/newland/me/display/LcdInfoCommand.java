/*
 * Queries the display's geometry. The response decodes a two-byte width, a two-byte height and a
 * one-byte screen type, and toLcdClass packs the three into an LCDClass. ScreenTypeAdapter maps
 * that last byte onto the ScreenType enum through a table of single-byte codes.
 */
package com.newland.me.display;

import com.newland.me.protocol.codec.PointCodec;
import com.newland.mtype.module.common.lcd.LCDClass;
import com.newland.mtype.module.common.lcd.ScreenType;
import com.newland.mtypex.adapter.EnumAdapter;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.FieldDefinition;
import com.newland.mtypex.command.ResponseDefinition;

@CommandDefinition(code = { -95, 6 }, response = LcdInfoCommand.LcdInfo.class)
public class LcdInfoCommand extends AbstractCommand {

    @ResponseDefinition
    public static class LcdInfo extends CommandResponse {

        @FieldDefinition(description = "", index = 0, maxLength = 2, minLength = 2, codec = PointCodec.class)
        private int width;

        @FieldDefinition(description = "", index = 1, maxLength = 2, minLength = 2, codec = PointCodec.class)
        private int height;

        @FieldDefinition(description = "", index = 2, maxLength = 1, minLength = 1, codec = ScreenTypeAdapter.class)
        private ScreenType screenType;

        /**
         * Builds a new LCDClass on each call from the decoded fields, in the same order they
         * appear in the reply.
         */
        public LCDClass toLcdClass() {
            return new LCDClass(width, height, screenType);
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public ScreenType getScreenType() {
            return screenType;
        }
    }
    
    public static class ScreenTypeAdapter extends EnumAdapter {

        public ScreenTypeAdapter() {
            // Each row of the table is one single-byte code, here 0 and 1, which EnumAdapter pairs
            // with ScreenType constants when decoding the type field.
            super(ScreenType.class, new byte[][] { { 0 }, { 1 } });
        }
    }
}
