/*
 * Builds the 0x34 0x02 request, which sends the readers to open as one mask byte and then a
 * one-byte timeout, in field-index order. The reply's single field, decoded by ModuleTypesCodec,
 * tells which readers saw the card.
 */
package com.newland.mpos.payswiff.me.a.b;

import com.newland.mpos.payswiff.me.command.codec.IntFieldCodec;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtypex.c.CancellableTask;
import com.newland.mpos.payswiff.mtypex.protocol.AbstractResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionField;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionSpec;

/**
 * Opens the card readers and waits for a card.
 */
@InstructionSpec(code = {0x34, 0x02}, response = IcCommand.IcResult.class)
public class IcCommand extends CancellableTask {

	@InstructionField(name = "读卡模块", index = 0, maxLength = 1, minLength = 1, codec = ModuleTypesCodec.class)
	private ModuleType[] support;
	@InstructionField(name = "超时时间", index = 1, maxLength = 1, minLength = 1, codec = IntFieldCodec.class)
	private int timeout;

	/**
	 * @param timeout in seconds
	 */
	public IcCommand(ModuleType[] support, int timeout) {
		// Null becomes an empty array so the codec can loop over it; it is then encoded as 0x07,
		// all readers, while the IC card alone would give 0x02.
		this.support = support == null ? new ModuleType[0] : support;
		this.timeout = timeout;
	}

	@InstructionResponse
	public static class IcResult extends AbstractResponse {

		/**
		 * Mask bits are turned back into reader types: 0x06 gives IC card and contactless.
		 */
		@InstructionField(name = "刷卡模块", index = 0, maxLength = 1, minLength = 1, codec = ModuleTypesCodec.class)
		private ModuleType[] moduleTypes;

		public ModuleType[] getModuleTypes() {
			return moduleTypes;
		}
	}
}
