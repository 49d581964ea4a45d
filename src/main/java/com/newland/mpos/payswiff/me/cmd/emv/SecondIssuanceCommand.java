/*
 * Sends the issuer's online reply to the kernel for the second card step. The
 * SecondIssuanceRequest is packed into TLV with the shared packager at construction. The reply is
 * TLV, read through the inherited EmvDataResult methods.
 */
package com.newland.mpos.payswiff.me.cmd.emv;

import com.newland.mpos.payswiff.me.command.codec.ByteArrayFieldCodec;
import com.newland.mpos.payswiff.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionField;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionSpec;
import com.newland.mpos.payswiff.mtypex.request.AbstractRequest;

/**
 * Hands the issuer's answer to the card and returns the card's final decision.
 */
@InstructionSpec(code = {0x1c, 0x06}, response = SecondIssuanceCommand.SecondIssuanceResult.class)
public class SecondIssuanceCommand extends AbstractRequest {

	@InstructionField(name = "联机数据", index = 0, maxLength = 1024, codec = ByteArrayFieldCodec.class)
	private byte[] issuerData;

	public SecondIssuanceCommand(SecondIssuanceRequest request) {
		// Packed immediately, so later changes to the request are not sent.
		this.issuerData = EmvDataResult.packager.pack(request);
	}

	// Adds nothing; callers use getTransData or execute to decode the card's outcome.
	@InstructionResponse
	public static final class SecondIssuanceResult extends EmvDataResult {
	}
}
