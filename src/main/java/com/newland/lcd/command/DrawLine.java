/*
 * Builds a line-drawing command from a PicLine. It sends start and end coordinates as four
 * two-byte ShortType fields, followed by a two-byte ColorType colour, in SDI index order.
 */
package com.newland.lcd.command;

import com.newland.device.command.codec.ColorType;
import com.newland.device.command.codec.ShortType;
import com.newland.mtype.module.common.lcd.Color;
import com.newland.mtype.module.common.lcd.PicLine;
import com.newland.mtypex.command.BaseCmd;
import com.newland.mtypex.protocol.BaseResponse;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.SDI;
import com.newland.mtypex.protocol.SRP;

/**
 * 画线命令
 */
@Command(type = {-95, 0x08}, response = DrawLine.DrawLineResponse.class)
public class DrawLine extends BaseCmd{

    /** 起点x坐标 */
    @SDI(description = "", index = 0, maxlen = 2, minlen = 2, encoder = ShortType.class)
    private int startX;
    /** 起点y坐标 */
    @SDI(description = "", index = 1, maxlen = 2, minlen = 2, encoder = ShortType.class)
    private int startY;
    /** 终点x坐标 */
    @SDI(description = "", index = 2, maxlen = 2, minlen = 2, encoder = ShortType.class)
    private int endX;
    /** 终点y坐标 */
    @SDI(description = "", index = 3, maxlen = 2, minlen = 2, encoder = ShortType.class)
    private int endY;
    /** 线段颜色 */
    @SDI(description = "", index = 4, maxlen = 2, minlen = 2, encoder = ColorType.class)
    private Color color;

    // Flattens the two PicLine points into four ints. For a line from (0,0) to (10,5), the fields
    // are 0, 0, 10 and 5, followed by the colour.
    public DrawLine(PicLine line){
        this.startX = line.getStartPoint().getX();
        this.startY = line.getStartPoint().getY();
        this.endX = line.getEndPoint().getX();
        this.endY = line.getEndPoint().getY();
        this.color = line.getColor();
    }

    @SRP
    public static class DrawLineResponse extends BaseResponse{

    }
}
