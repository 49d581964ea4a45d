/*
 * Sends the kernel's terminal parameters as a single TLV field packed from a TerminalConfig. No
 * response class is declared.
 */
package com.newland.mpos.payswiff.me.cmd.emv;

import com.newland.mpos.payswiff.me.command.codec.ByteArrayFieldCodec;
import com.newland.mpos.payswiff.mtype.module.common.emv.TerminalConfig;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionField;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionSpec;
import com.newland.mpos.payswiff.mtypex.request.AbstractRequest;

/**
 * Sets the kernel's terminal parameters.
 */
@InstructionSpec(code = {0x1c, 0x03})
public class TerminalParamsCommand extends AbstractRequest {

	@InstructionField(name = "终端参数", index = 0, maxLength = 1024, codec = ByteArrayFieldCodec.class)
	private byte[] params;

	public TerminalParamsCommand(TerminalConfig terminalConfig) {
		// Every TerminalConfig field the packager handles is packed once, at construction.
		this.params = EmvDataResult.packager.pack(terminalConfig);
	}
}
