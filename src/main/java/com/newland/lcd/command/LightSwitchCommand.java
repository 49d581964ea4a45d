/*
 * Carries one boolean for the backlight switch command, encoded by BooleanType in a single byte.
 * The constructor is the only place the flag is set, and the response declares no fields.
 */
package com.newland.lcd.command;

import com.newland.device.impl.codec.BooleanType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.meta.CommandDefinition;
import com.newland.mtypex.meta.CommandResponse;
import com.newland.mtypex.meta.FieldDefinition;
import com.newland.mtypex.meta.ResponseDefinition;

/**
 * 背光开关切换
 * 
 * 无MAC
 * 
 */
@CommandDefinition(cmd = { (byte) 0xA1, 0x0B }, rspClass = LightSwitchCommand.LightSwitchResponse.class)
public class LightSwitchCommand extends AbstractCommand {

	@FieldDefinition(index = 0, desc = "灯开关状态", length = 1, fixLength = 1, clazz = BooleanType.class)
	private boolean isEnable;

	public LightSwitchCommand(boolean isEnable) {
		this.isEnable = isEnable;
	}

	@ResponseDefinition
	public static class LightSwitchResponse extends CommandResponse {
	}

}
