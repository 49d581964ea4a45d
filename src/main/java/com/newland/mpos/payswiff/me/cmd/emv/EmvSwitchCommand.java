/*
 * Tells the kernel to end its transaction, sending a single flag byte that is 1 when accepted and
 * 0 otherwise. The request has no response class.
 */
package com.newland.mpos.payswiff.me.cmd.emv;

import com.newland.mpos.payswiff.me.command.codec.IntFieldCodec;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionField;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionSpec;
import com.newland.mpos.payswiff.mtypex.request.AbstractRequest;

/**
 * Ends the kernel's transaction, accepted (1) or not (0).
 */
@InstructionSpec(code = {0x1c, 0x07})
public class EmvSwitchCommand extends AbstractRequest {

	@InstructionField(name = "结束标识", index = 0, maxLength = 1, minLength = 1, codec = IntFieldCodec.class)
	private int accepted;

	public EmvSwitchCommand(boolean accepted) {
		// The boolean becomes 1 or 0 because the field is an int encoded in one byte.
		this.accepted = accepted ? 1 : 0;
	}
}
