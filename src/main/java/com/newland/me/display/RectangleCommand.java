/*
 * Draws a rectangle. The constructor copies a PicRectangle's start point, width, height, fill type
 * and color into six request fields. These are sent as four two-byte values, a one-byte fill type
 * encoded by FilledTypeAdapter and a two-byte color, and the response declares no fields of its
 * own.
 */
package com.newland.me.display;

import com.newland.me.protocol.codec.ColorCodec;
import com.newland.me.protocol.codec.PointCodec;
import com.newland.mtype.module.common.lcd.Color;
import com.newland.mtype.module.common.lcd.FilledType;
import com.newland.mtype.module.common.lcd.PicRectangle;
import com.newland.mtypex.adapter.EnumAdapter;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.FieldDefinition;
import com.newland.mtypex.command.ResponseDefinition;

@CommandDefinition(code = { -95, 9 }, response = RectangleCommand.RectangleRequest.class)
public class RectangleCommand extends AbstractCommand {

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

	// 填充值
	@FieldDefinition(description = "", index = 4, maxLength = 1, minLength = 1, codec = FilledTypeAdapter.class)
	private FilledType filledType;

	// 颜色
	@FieldDefinition(description = "", index = 5, maxLength = 2, minLength = 2, codec = ColorCodec.class)
	private Color color;

	public static class FilledTypeAdapter extends EnumAdapter {

		public FilledTypeAdapter() {
			super(FilledType.class, new byte[][] {});
		}
	}

	// Sends the rectangle as origin plus size, not as two corners, so a PicRectangle at (10, 20)
	// with width 30 and height 40 goes out as 10, 20, 30, 40. A null start point fails here with a
	// NullPointerException.
	public RectangleCommand(PicRectangle r) {
		this.x = r.getStartPoint().getX();
		this.y = r.getStartPoint().getY();
		this.width = r.getWidth();
		this.height = r.getHeight();
		this.filledType = r.getFilledType();
		this.color = r.getColor();
	}

	@ResponseDefinition
	public static class RectangleRequest extends CommandResponse {

	}

}
