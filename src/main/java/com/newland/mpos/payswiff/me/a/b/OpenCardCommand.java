/*
 * Builds the 0x34 0x03 request from OpenCardType values, a timeout, a PIN pad identifier and a
 * downgrade rule. It reads a reply of three fields: the reader mask, a result code and up to 256
 * bytes of card data. The constructor turns each OpenCardType into a reader by its ordinal, so
 * that ModuleTypesCodec can pack the readers into one byte.
 */
package com.newland.mpos.payswiff.me.a.b;

import com.newland.mpos.payswiff.me.command.codec.ByteArrayFieldCodec;
import com.newland.mpos.payswiff.me.command.codec.IntFieldCodec;
import com.newland.mpos.payswiff.me.command.codec.StringFieldCodec;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.module.common.cardreader.CardRule;
import com.newland.mpos.payswiff.mtype.module.common.cardreader.OpenCardType;
import com.newland.mpos.payswiff.mtypex.c.CancellableTask;
import com.newland.mpos.payswiff.mtypex.codec.EnumCodec;
import com.newland.mpos.payswiff.mtypex.protocol.AbstractResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionField;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionSpec;

/**
 * Opens the given readers and waits for a card; the reply says where the card was presented, with the device's
 * result code and the card's data.
 */
@InstructionSpec(code = {0x34, 0x03}, response = OpenCardCommand.OpenCardResult.class)
public class OpenCardCommand extends CancellableTask {

	@InstructionField(name = "读卡模块", index = 0, maxLength = 1, minLength = 1, codec = ModuleTypesCodec.class)
	private ModuleType[] readers;
	@InstructionField(name = "超时时间", index = 1, maxLength = 1, minLength = 1, codec = IntFieldCodec.class)
	private int timeout;
	@InstructionField(name = "密码键盘", index = 2, maxLength = 32, codec = StringFieldCodec.class)
	private String pinPadID;
	// Encoded as one byte through CardRuleCodec.
	@InstructionField(name = "降级规则", index = 3, maxLength = 1, minLength = 1, codec = CardRuleCodec.class)
	private CardRule cardRule;

	/**
	 * @param timeout in seconds
	 */
	public OpenCardCommand(OpenCardType[] openCardType, int timeout, String pinPadID, CardRule cardRule) {
		// Each OpenCardType maps to the READERS entry at the same ordinal: ordinal 0 is the
		// swiper, 1 the IC card and 2 contactless, so ordinals 1 and 2 together encode as 0x06. An
		// ordinal of 3 or more throws ArrayIndexOutOfBoundsException, a null element throws
		// NullPointerException, and a null array gives all readers.
		this.readers = new ModuleType[openCardType == null ? 0 : openCardType.length];
		for (int i = 0; i < readers.length; i++) {
			readers[i] = ModuleTypesCodec.READERS[openCardType[i].ordinal()];
		}
		this.timeout = timeout;
		this.pinPadID = pinPadID;
		// A null rule defaults to ALLOW_LOWER.
		this.cardRule = cardRule == null ? CardRule.ALLOW_LOWER : cardRule;
	}

	@InstructionResponse
	public static class OpenCardResult extends AbstractResponse {

		@InstructionField(name = "刷卡模块", index = 0, maxLength = 1, minLength = 1, codec = ModuleTypesCodec.class)
		private ModuleType[] moduleTypes;
		/**
		 * The device's result code as a number; nothing here checks it.
		 */
		@InstructionField(name = "结果码", index = 1, maxLength = 1, minLength = 1, codec = IntFieldCodec.class)
		private int resultCode;
		/**
		 * The card's data, up to 256 bytes.
		 */
		@InstructionField(name = "卡片信息", index = 2, maxLength = 256, codec = ByteArrayFieldCodec.class)
		private byte[] cardInfo;

		public ModuleType[] getModuleTypes() {
			return moduleTypes;
		}

		public int getResultCode() {
			return resultCode;
		}

		public byte[] getCardInfo() {
			return cardInfo;
		}
	}

	public static class CardRuleCodec extends EnumCodec {

		public CardRuleCodec() {
			// Gives EnumCodec the CardRule type and one single-byte code per constant, 0x01 then
			// 0x00.
			super(CardRule.class, new byte[][]{{0x01}, {0x00}});
		}
	}
}
