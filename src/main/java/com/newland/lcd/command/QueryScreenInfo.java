/*
 * Queries the screen's dimensions and type. The response decodes a two-byte width and height and a
 * one-byte ScreenType through ScreenTypeConverter, and toLCDClass combines the three into an
 * LCDClass.
 */
package com.newland.lcd.command;

import com.newland.device.command.codec.ShortType;
import com.newland.mtype.module.common.lcd.LCDClass;
import com.newland.mtype.module.common.lcd.ScreenType;
import com.newland.mtypex.codec.EnumConverter;
import com.newland.mtypex.command.BaseCmd;
import com.newland.mtypex.protocol.BaseResponse;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.SDI;
import com.newland.mtypex.protocol.SRP;

/**
 * 查询屏的类型命令
 */
@Command(type = {-95, 0x06}, response = QueryScreenInfo.QueryScreenInfoResponse.class)
public class QueryScreenInfo extends BaseCmd {

    @SRP
    public static class QueryScreenInfoResponse extends BaseResponse {
        /** 设备屏的宽度 */
        @SDI(description = "", index = 0, maxlen = 2, minlen = 2, encoder = ShortType.class)
        private int width;
        /** 设备屏的高度 */
        @SDI(description = "", index = 1, maxlen = 2, minlen = 2, encoder = ShortType.class)
        private int height;
        /** 设备屏的类型 */
        @SDI(description = "", index = 2, maxlen = 1, minlen = 1, encoder = ScreenTypeConverter.class)
        private ScreenType screenType;

        /**
         * Builds a new LCDClass from the decoded width, height and screen type, in that order.
         */
        public LCDClass toLCDClass() {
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

    // Gives EnumConverter the one-byte codes 0 and 1 for ScreenType; these codes are the only two
    // listed for the screen type byte.
    public static class ScreenTypeConverter extends EnumConverter {
        public ScreenTypeConverter() {
            super(ScreenType.class, new byte[][]{new byte[]{0}, new byte[]{1}});
        }
    }
}
