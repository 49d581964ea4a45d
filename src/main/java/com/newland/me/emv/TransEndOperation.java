/*
 * Sends a one-byte end state and the working mode as command 0x1c, 0x07. Unlike the other
 * operations, no data passes through an EmvPackager.
 */
package com.newland.me.emv;

import com.newland.me.command.serializer.ByteSerializer;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandAttr;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandAttr(cmd = {0x1c, 0x07},respClass = TransEndOperation.TransEndResult.class)
public class TransEndOperation extends AbstractCommand{

	// Sent as a single fixed-length byte through ByteSerializer.
	@CommandField(name = "结束状态", index = 0,maxLength = 1, fixedLength=1, serializer =ByteSerializer.class)
	private byte endState;

	@CommandField(name = "标识",index = 1,maxLength = 1,fixedLength = 1,serializer = CapkOperation.WorkingModeType.class)
	private EmvWorkingMode emvAlgorithmType;

	/**
	 * 构建交易结束操作
	 */
	public TransEndOperation(EmvWorkingMode emvAlgorithmType, byte endState) {
		// The raw byte is stored unchecked, so values other than the 0 and 1 that the boolean
		// constructor produces can be sent.
		this.endState = endState;
		this.emvAlgorithmType = emvAlgorithmType;
	}

	/**
	 * 构建交易结束操作
	 * @param flag 为true时结束状态为0，否则为1
	 */
	public TransEndOperation(EmvWorkingMode emvAlgorithmType, boolean flag) {
		this.endState = flag?(byte)0:(byte)1;
		this.emvAlgorithmType = emvAlgorithmType;
	}

	// Empty: the reply declares no fields.
	@ResponseEntity
	public static final class TransEndResult extends AbstractResponse{

	}
}
