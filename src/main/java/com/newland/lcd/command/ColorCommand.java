/*
 * Builds the command that sets a colour together with a one-byte font colour mode. The constructor
 * stores both values as given, and each field's @FieldDefinition names the codec and byte length
 * used for it. The response class declares no fields of its own.
 */
package com.newland.lcd.command;

import com.newland.device.impl.codec.ByteType;
import com.newland.device.impl.codec.ColorType;
import com.newland.mtype.module.common.lcd.Color;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.meta.CommandDefinition;
import com.newland.mtypex.meta.CommandResponse;
import com.newland.mtypex.meta.FieldDefinition;
import com.newland.mtypex.meta.ResponseDefinition;

/**
 * 颜色及模式设置
 * 
 *
 */
@CommandDefinition(cmd = { (byte) 0xA1, 0x0D }, rspClass = ColorCommand.ColorResponse.class )
public class ColorCommand extends AbstractCommand {
	@FieldDefinition(index = 0, desc = "颜色值", length = 2, fixLength = 2, clazz = ColorType.class)
	private Color color;

	@FieldDefinition(index = 1, desc = "字体颜色模式", length = 1, fixLength = 1, clazz = ByteType.class)
	private byte type;

	// Neither argument is checked here, so whatever is passed, including null, reaches the
	// ColorType codec unchanged.
	public ColorCommand(Color color, byte type) {
		this.color = color;
		this.type = type;
	}

	@ResponseDefinition
	public static class ColorResponse extends CommandResponse {
	}
}
