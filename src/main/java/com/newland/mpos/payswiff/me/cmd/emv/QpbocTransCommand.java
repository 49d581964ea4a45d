/*
 * Starts a contactless quick payment: the QpbocRequest is packed into TLV with the shared packager
 * and sent as the only field. QpbocTransResult turns the reply TLV into an EmvTransInfo.
 */
package com.newland.mpos.payswiff.me.cmd.emv;

import com.newland.mpos.payswiff.me.command.codec.ByteArrayFieldCodec;
import com.newland.mpos.payswiff.me.emv.flow.QpbocRequest;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransInfo;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionField;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionSpec;
import com.newland.mpos.payswiff.mtypex.request.AbstractRequest;

/**
 * A contactless quick payment: waits for a tapped card and runs the whole kernel flow on it.
 */
@InstructionSpec(code = {0x1c, 0x08}, response = QpbocTransCommand.QpbocTransResult.class)
public class QpbocTransCommand extends AbstractRequest {

	@InstructionField(name = "交易参数", index = 0, maxLength = 1024, codec = ByteArrayFieldCodec.class)
	private byte[] params;

	public QpbocTransCommand(QpbocRequest request) {
		// Packing happens at construction, so any setter called on the request afterwards has no
		// effect on what is sent.
		this.params = EmvDataResult.packager.pack(request);
	}

	@InstructionResponse
	public static final class QpbocTransResult extends EmvDataResult {

		/**
		 * Passing null to execute makes the packager create a new EmvTransInfo, so each call
		 * returns a separate object.
		 */
		public EmvTransInfo getTransInfo() {
			return execute(null);
		}
	}
}
