/*
 * Sets where character output starts by copying the X and Y of a Point into two fields, each
 * encoded by PointType in two bytes. The response declares no fields of its own.
 */
package com.newland.lcd.command;

import com.newland.device.impl.codec.PointType;
import com.newland.mtype.module.common.lcd.Point;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.meta.CommandDefinition;
import com.newland.mtypex.meta.CommandResponse;
import com.newland.mtypex.meta.FieldDefinition;
import com.newland.mtypex.meta.ResponseDefinition;

/**
 * 设置字符显示的起始位置
 * 
 * 无MAC
 * 
 */
@CommandDefinition(cmd = { (byte) 0xA1, (byte) 0x04 }, rspClass = PositionCommand.PositionResponse.class )
public class PositionCommand extends AbstractCommand {

	@FieldDefinition(index = 0, desc = "X坐标", clazz = PointType.class, length = 2, fixLength = 2)
	private int x;

	@FieldDefinition(index = 1, desc = "Y坐标", clazz = PointType.class, length = 2, fixLength = 2)
	private int y;

	// Only the two int coordinates are kept, so later changes to the Point do not affect the
	// command. A null start throws NullPointerException here.
	public PositionCommand(Point start) {
		this.x = start.getX();
		this.y = start.getY();
	}

	@ResponseDefinition
	public static class PositionResponse extends CommandResponse {
	}

}
