/*
 * Draws a line on the display. The constructor copies a PicLine's start point, end point and color
 * into five request fields. These are sent as four two-byte coordinates followed by a two-byte
 * color, and the response class declares no fields of its own.
 */
package com.newland.me.display;

import com.newland.me.protocol.codec.ColorCodec;
import com.newland.me.protocol.codec.PointCodec;
import com.newland.mtype.module.common.lcd.Color;
import com.newland.mtype.module.common.lcd.PicLine;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.FieldDefinition;
import com.newland.mtypex.command.ResponseDefinition;

@CommandDefinition(code = { -95, 8 }, response = LineCommand.LineRequest.class)
public class LineCommand extends AbstractCommand {

	// 起始点xy
	@FieldDefinition(description = "", index = 0, maxLength = 2, minLength = 2, codec = PointCodec.class)
	private int startX;

	@FieldDefinition(description = "", index = 1, maxLength = 2, minLength = 2, codec = PointCodec.class)
	private int startY;

	// 终止点xy
	@FieldDefinition(description = "", index = 2, maxLength = 2, minLength = 2, codec = PointCodec.class)
	private int endX;

	@FieldDefinition(description = "", index = 3, maxLength = 2, minLength = 2, codec = PointCodec.class)
	private int endY;

	// 颜色
	@FieldDefinition(description = "", index = 4, maxLength = 2, minLength = 2, codec = ColorCodec.class)
	private Color color;

	// Reads both points through getStartPoint and getEndPoint. A null point fails here with a
	// NullPointerException, when the command is built rather than later when it is sent.
	public LineCommand(PicLine l) {
		this.startX = l.getStartPoint().getX();
		this.startY = l.getStartPoint().getY();
		this.endX = l.getEndPoint().getX();
		this.endY = l.getEndPoint().getY();
		this.color = l.getColor();
	}
	
	@ResponseDefinition
	public static class LineRequest extends CommandResponse {
		
	}

}
