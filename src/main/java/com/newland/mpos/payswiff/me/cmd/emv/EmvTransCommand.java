/*
 * Runs one contact EMV step: the EmvParams are packed into TLV with the shared packager and sent
 * in a single field. The reply is plain TLV, read through the inherited getTransData or execute.
 */
package com.newland.mpos.payswiff.me.cmd.emv;

import com.newland.mpos.payswiff.me.command.codec.ByteArrayFieldCodec;
import com.newland.mpos.payswiff.me.emv.flow.EmvParams;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionField;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionSpec;
import com.newland.mpos.payswiff.mtypex.request.AbstractRequest;

/**
 * Runs one step of a contact EMV transaction (the step code is in the parameters).
 */
@InstructionSpec(code = {0x1c, 0x05}, response = EmvTransCommand.EmvTransResult2.class)
public class EmvTransCommand extends AbstractRequest {

	@InstructionField(name = "交易参数", index = 0, maxLength = 1024, codec = ByteArrayFieldCodec.class)
	private byte[] params;

	public EmvTransCommand(EmvParams emvParams) {
		// Packing happens at construction, so later changes to emvParams are not sent.
		this.params = EmvDataResult.packager.pack(emvParams);
	}

	// Declares no accessors of its own; callers decode the reply with the inherited execute.
	@InstructionResponse
	public static final class EmvTransResult2 extends EmvDataResult {
	}
}
