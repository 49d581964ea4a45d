/*
 * Wraps one DispType value in the display-mode command. The constructor only stores it,
 * DispTypeCodec encodes it into the single declared byte, and the response declares no fields.
 */
package com.newland.lcd.command;

import com.newland.device.impl.codec.DispTypeCodec;
import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.meta.CommandDefinition;
import com.newland.mtypex.meta.CommandResponse;
import com.newland.mtypex.meta.FieldDefinition;
import com.newland.mtypex.meta.ResponseDefinition;

/**
 * 字体显示模式设置
 * 
 * 无MAC
 * 
 */
@CommandDefinition(cmd = { (byte) 0xA1, (byte) 0x02 }, rspClass = DispTypeCommand.DispTypeResponse.class )
public class DispTypeCommand extends AbstractCommand {
	@FieldDefinition(index = 0, desc = "显示模式", length = 1, fixLength = 1, clazz = DispTypeCodec.class)
	private DispType dispType;

	// The argument is kept as given, with no null check.
	public DispTypeCommand(DispType type) {
		this.dispType = type;
	}

	@ResponseDefinition
	public static class DispTypeResponse extends CommandResponse {
	}
}
