/*
 * Sends the refresh command holding one FlushType value, which the nested FlushTypeConverter
 * encodes as a single byte. The response declares no fields of its own.
 */
package com.newland.lcd.command;

import com.newland.mtype.module.common.lcd.FlushType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.converter.EnumConverter;
import com.newland.mtypex.meta.CommandDefinition;
import com.newland.mtypex.meta.CommandResponse;
import com.newland.mtypex.meta.FieldDefinition;
import com.newland.mtypex.meta.ResponseDefinition;

/**
 * 显示刷新
 * 
 * 无MAC
 * 
 */
@CommandDefinition(cmd = { (byte) 0xA1, 0x03 }, rspClass = FlushTypeCommand.FlushTypeResponse.class )
public class FlushTypeCommand extends AbstractCommand {

	@FieldDefinition(index = 0, desc = "刷新模式", length = 1, fixLength = 1, clazz = FlushTypeConverter.class)
	private FlushType flushType;

	public FlushTypeCommand(FlushType flushType) {
		this.flushType = flushType;
	}

	@ResponseDefinition
	public static class FlushTypeResponse extends CommandResponse {
	}

	/**
	 * @see FlushType
	 */
	public static class FlushTypeConverter extends EnumConverter {

		/**
		 * Hands EnumConverter the FlushType class with a table of two one-byte codes, 0 and 1, in
		 * that order. The table has to stay in step with the FlushType constants it is meant to
		 * cover.
		 */
		public FlushTypeConverter() {
			super(FlushType.class, new byte[][] { new byte[] { (byte) 0 },
					new byte[] { (byte) 1 } });
		}

	}

}
