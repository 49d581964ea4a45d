/*
 * Builds a rectangle-drawing command from a PicRectangle. It sends start x and y, width and height
 * as two-byte ShortType fields, a one-byte fill type through FilledTypeConverter and a two-byte
 * colour. The constructor copies these six values, and the SDI indices 0 to 5 fix their order.
 */
package com.newland.lcd.command;

import com.newland.device.command.codec.ColorType;
import com.newland.device.command.codec.ShortType;
import com.newland.mtype.module.common.lcd.Color;
import com.newland.mtype.module.common.lcd.FilledType;
import com.newland.mtype.module.common.lcd.PicRectangle;
import com.newland.mtypex.codec.EnumConverter;
import com.newland.mtypex.command.BaseCmd;
import com.newland.mtypex.protocol.BaseResponse;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.SDI;
import com.newland.mtypex.protocol.SRP;

@Command(type = {-95, 0x09}, response = DrawRectangle.DrawRectangleResponse.class)
public class DrawRectangle extends BaseCmd {

    /** 起点x坐标 */
    @SDI(description = "", index = 0, maxlen = 2, minlen = 2, encoder = ShortType.class)
    private int x;
    /** 起点y坐标 */
    @SDI(description = "", index = 1, maxlen = 2, minlen = 2, encoder = ShortType.class)
    private int y;
    /** 长方形的宽度 */
    @SDI(description = "", index = 2, maxlen = 2, minlen = 2, encoder = ShortType.class)
    private int width;
    /** 长方形的高度 */
    @SDI(description = "", index = 3, maxlen = 2, minlen = 2, encoder = ShortType.class)
    private int height;
    /** 填充方式 */
    @SDI(description = "", index = 4, maxlen = 1, minlen = 1, encoder = FilledTypeConverter.class)
    private FilledType filledType;
    /** 长方形图案的线条颜色 */
    @SDI(description = "", index = 5, maxlen = 2, minlen = 2, encoder = ColorType.class)
    private Color color;

    // Only the start point and the size are read, so the rectangle spans from (x, y) across width
    // by height. A rectangle at (5,5) sized 20 by 10 is sent as 5, 5, 20, 10, then the fill type
    // and colour.
    public DrawRectangle(PicRectangle rectangle){
        this.x = rectangle.getStartPoint().getX();
        this.y = rectangle.getStartPoint().getY();
        this.width = rectangle.getWidth();
        this.height = rectangle.getHeight();
        this.filledType = rectangle.getFilledType();
        this.color = rectangle.getColor();
    }

    @SRP
    public static class DrawRectangleResponse extends BaseResponse{

    }

    // Binds the FilledType enum to EnumConverter so the fill field can be encoded in its single
    // byte.
    public static class FilledTypeConverter extends EnumConverter {
        public FilledTypeConverter(){
            super(FilledType.class, new byte[][]{});
        }
    }
}
