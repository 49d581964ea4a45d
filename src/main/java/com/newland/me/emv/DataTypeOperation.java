/*
 * Sends a query (bytes 0x1c, 0x09) of two one-byte fields, an EmvDataType mode and an
 * EmvWorkingMode, and returns the device's reply as raw bytes without unpacking them.
 */
package com.newland.me.emv;

import com.newland.me.command.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.emv.EmvDataType;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandAttr;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.serializer.EnumSerializer;

@CommandAttr(cmd = {0x1c, 0x09}, respClass = DataTypeOperation.DataTypeResult.class)
public class DataTypeOperation extends AbstractCommand {

	// Serialized to one byte through DataTypeMode.
	@CommandField(name = "模式", index = 0, maxLength = 1, fixedLength = 1, serializer = DataTypeMode.class)
	private EmvDataType mode;

	@CommandField(name = "标识",index = 1,maxLength = 1,fixedLength = 1,serializer = CapkOperation.WorkingModeType.class)
	private EmvWorkingMode workingMode;

	public DataTypeOperation(EmvDataType mode, EmvWorkingMode workingMode) {
		this.mode = mode;
		this.workingMode = workingMode;
	}

	@ResponseEntity
	public static class DataTypeResult extends AbstractResponse{
		@CommandField(name = "返回数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
		private byte[] data;

		/**
		 * Returns the stored array itself, not a copy; it holds whatever the reply carried, up to
		 * 1024 bytes.
		 */
		public byte[] getData() {
			return data;
		}
	}

	// Lists two one-byte codes, 0x01 and 0x02, for EmvDataType; unlike WorkingModeType, it lists
	// no zero code.
	public static class DataTypeMode extends EnumSerializer{

		public DataTypeMode() {
			super(EmvDataType.class, new byte[][]{
					{0x01},
					{0x02}
			});
		}
	}
}
