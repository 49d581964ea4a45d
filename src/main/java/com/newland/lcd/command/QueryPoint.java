/*
 * Queries a screen coordinate. The request carries no fields, and the response decodes x and y as
 * two-byte ShortType values.
 */
package com.newland.lcd.command;

import com.newland.device.command.codec.ShortType;
import com.newland.mtype.module.common.lcd.Point;
import com.newland.mtypex.command.BaseCmd;
import com.newland.mtypex.protocol.BaseResponse;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.SDI;
import com.newland.mtypex.protocol.SRP;

/**
 * 查询任意屏幕点的坐标命令
 */
@Command(type = {-95, 0x05}, response = QueryPoint.QueryPointResponse.class)
public class QueryPoint extends BaseCmd {

    @SRP
    public static class QueryPointResponse extends BaseResponse {
        /** 光标x坐标 */
        @SDI(description = "", index = 0, maxlen = 2, minlen = 2, encoder = ShortType.class)
        private int x;
        /** 光标y坐标 */
        @SDI(description = "", index = 1, maxlen = 2, minlen = 2, encoder = ShortType.class)
        private int y;

        /**
         * Wraps the decoded x and y in a new Point; each call builds a separate object.
         */
        public Point toPoint() {
            return new Point(x, y);
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }
}
