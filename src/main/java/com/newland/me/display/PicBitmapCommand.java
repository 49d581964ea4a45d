/*
 * Draws an Android Bitmap on the display. The constructor copies a PicBitmap's start point, width,
 * height and bitmap into request fields. These are sent as four two-byte values followed by the
 * image bytes that BitmapCodec produces, within a maxLength of 1024, and the response declares no
 * fields of its own.
 */
package com.newland.me.display;

import android.graphics.Bitmap;

import com.newland.me.protocol.codec.BitmapCodec;
import com.newland.me.protocol.codec.PointCodec;
import com.newland.mtype.module.common.lcd.PicBitmap;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.FieldDefinition;
import com.newland.mtypex.command.ResponseDefinition;

@CommandDefinition(code = {-95, 7}, response = PicBitmapCommand.BitmapRequest.class)
public class PicBitmapCommand extends AbstractCommand {

	// 起始点xy
	@FieldDefinition(description = "", index = 0, maxLength = 2, minLength = 2, codec = PointCodec.class)
	private int x;
	@FieldDefinition(description = "", index = 1, maxLength = 2, minLength = 2, codec = PointCodec.class)
	private int y;
	// 宽长
	@FieldDefinition(description = "", index = 2, maxLength = 2, minLength = 2, codec = PointCodec.class)
	private int width;
	@FieldDefinition(description = "", index = 3, maxLength = 2, minLength = 2, codec = PointCodec.class)
	private int height;
	@FieldDefinition(description = "", index = 4, maxLength = 1024, codec = BitmapCodec.class)
	private Bitmap bitmap;

	// Width and height come from the PicBitmap rather than from the Bitmap object, so they are
	// sent as given even if they differ from the image's own size.
	public PicBitmapCommand(PicBitmap b) {
		x = b.getStartPoint().getX();
		y = b.getStartPoint().getY();
		width = b.getWidth();
		height = b.getHeight();
		bitmap = b.getBitmap();
	}

	@ResponseDefinition
	public static class BitmapRequest extends CommandResponse {

	}

}
