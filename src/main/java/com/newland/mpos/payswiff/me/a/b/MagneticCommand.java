/*
 * Builds the 0x34 0x01 request in field-index order: the readers as one mask byte, a one-byte
 * timeout, and a PIN service identifier of up to 32 characters. The reply carries the readers that
 * saw the card as a mask byte.
 */
package com.newland.mpos.payswiff.me.a.b;

import com.newland.mpos.payswiff.me.command.codec.IntFieldCodec;
import com.newland.mpos.payswiff.me.command.codec.StringFieldCodec;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtypex.c.CancellableTask;
import com.newland.mpos.payswiff.mtypex.protocol.AbstractResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionField;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionSpec;

/**
 * Opens the card readers and waits for a card, with the PIN service that will take the PIN afterwards.
 */
@InstructionSpec(code = {0x34, 0x01}, response = MagneticCommand.MagneticResult.class)
public class MagneticCommand extends CancellableTask {

	// The swiper alone encodes as 0x01; the swiper plus the IC card encode as 0x03.
	@InstructionField(name = "读卡模块", index = 0, maxLength = 1, minLength = 1, codec = ModuleTypesCodec.class)
	private ModuleType[] support;
	@InstructionField(name = "超时时间", index = 1, maxLength = 1, minLength = 1, codec = IntFieldCodec.class)
	private int timeout;
	@InstructionField(name = "PIN服务", index = 2, maxLength = 32, codec = StringFieldCodec.class)
	private String pinServiceID;

	/**
	 * @param timeout in seconds
	 */
	public MagneticCommand(ModuleType[] support, int timeout, String pinServiceID) {
		// Null becomes an empty array, which ModuleTypesCodec sends as 0x07, all readers.
		this.support = support == null ? new ModuleType[0] : support;
		this.timeout = timeout;
		// Stored as given, so a null identifier reaches StringFieldCodec unchanged.
		this.pinServiceID = pinServiceID;
	}

	@InstructionResponse
	public static class MagneticResult extends AbstractResponse {

		/**
		 * Decoded from the reply's mask byte; only the bits 0x01, 0x02 and 0x04 are read.
		 */
		@InstructionField(name = "刷卡模块", index = 0, maxLength = 1, minLength = 1, codec = ModuleTypesCodec.class)
		private ModuleType[] moduleTypes;

		public ModuleType[] getModuleTypes() {
			return moduleTypes;
		}
	}
}
