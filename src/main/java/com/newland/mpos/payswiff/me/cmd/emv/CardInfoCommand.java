package com.newland.mpos.payswiff.me.cmd.emv;

import com.newland.mpos.payswiff.me.command.codec.ByteArrayFieldCodec;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvCardInfo;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionField;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionSpec;
import com.newland.mpos.payswiff.mtypex.request.AbstractRequest;

/**
 * Reads the given tags of the current transaction from the kernel.
 */
@InstructionSpec(code = {0x1c, 0x04}, response = CardInfoCommand.CardInfoResult.class)
public class CardInfoCommand extends AbstractRequest {

	// At most 512 bytes of tags, one after another.
	@InstructionField(name = "标签列表", index = 0, maxLength = 512, codec = ByteArrayFieldCodec.class)
	private byte[] tags;

	/**
	 * @param tags the tags one after another, as EmvModule2.encodeTags gives them
	 */
	public CardInfoCommand(byte[] tags) {
		this.tags = tags;
	}

	@InstructionResponse
	public static final class CardInfoResult extends EmvDataResult {

		public EmvCardInfo getCardInfo() {
			// The null target makes unpack build a new EmvCardInfo. This result has no empty-data
			// check like the AID and key results.
			return packager.unpack(getTransData(), EmvCardInfo.class, null);
		}
	}
}
