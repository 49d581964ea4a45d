/*
 * Asks the device for a point. The request has no fields, and the response decodes two two-byte
 * coordinates, x then y, which toPoint wraps in a Point and the getters return as raw ints.
 */
package com.newland.me.display;

import com.newland.me.protocol.codec.PointCodec;
import com.newland.mtype.module.common.lcd.Point;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.FieldDefinition;
import com.newland.mtypex.command.ResponseDefinition;

@CommandDefinition(code = { -95, 5 }, response = PointCommand.PointInfo.class)
public class PointCommand extends AbstractCommand {

    @ResponseDefinition
    public static class PointInfo extends CommandResponse {

        @FieldDefinition(description = "", index = 0, maxLength = 2, minLength = 2, codec = PointCodec.class)
        private int x;

        @FieldDefinition(description = "", index = 1, maxLength = 2, minLength = 2, codec = PointCodec.class)
        private int y;

        /**
         * Builds a new Point on each call, so callers never share one instance.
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
