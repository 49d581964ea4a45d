/*
 * Carries a drawing command that places an Android Bitmap on the screen at a start point with a
 * stated width and height. The constructor copies all five values from a PicBitmap, and the SDI
 * annotations give each one's index and codec.
 */
package com.newland.lcd.command;

import android.graphics.Bitmap;

import com.newland.device.command.codec.BitmapType;
import com.newland.device.command.codec.ShortType;
import com.newland.mtype.module.common.lcd.PicBitmap;
import com.newland.mtypex.command.BaseCmd;
import com.newland.mtypex.protocol.BaseResponse;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.SDI;
import com.newland.mtypex.protocol.SRP;

/**
 * 划图命令
 */
@Command(type = {-95, 0x07}, response = DrawBitmap.DrawBitmapResponse.class)
public class DrawBitmap extends BaseCmd {
    /** 起点x坐标 */
    @SDI(description = "", index = 0, maxlen = 2, minlen = 2, encoder = ShortType.class)
    private int x;
    /** 起点y坐标 */
    @SDI(description = "", index = 1, maxlen = 2, minlen = 2, encoder = ShortType.class)
    private int y;
    /** 图片的宽度 */
    @SDI(description = "", index = 2, maxlen = 2, minlen = 2, encoder = ShortType.class)
    private int width;
    /** 图片的高度 */
    @SDI(description = "", index = 3, maxlen = 2, minlen = 2, encoder = ShortType.class)
    private int height;
    /** 位图数据 */
    @SDI(description = "", index = 4, maxlen = 1024, encoder = BitmapType.class)
    private Bitmap bitmap;

    // Width and height come from PicBitmap, not from the Bitmap itself, so they are sent as the
    // caller set them. The bitmap field's SDI annotation caps its encoded form at 1024.
    public DrawBitmap(PicBitmap bitmap) {
        this.x = bitmap.getStartPoint().getX();
        this.y = bitmap.getStartPoint().getY();
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.bitmap = bitmap.getBitmap();
    }

    @SRP
    public static class DrawBitmapResponse extends BaseResponse {
    }
}
