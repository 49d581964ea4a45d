package com.newland.mpos.payswiff.me.cmd.emv;

import com.newland.mpos.payswiff.me.command.codec.ByteArrayFieldCodec;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransInfo;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.module.common.emv.EmvPackager;
import com.newland.mpos.payswiff.mtypex.protocol.AbstractResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionField;

/**
 * A reply of the EMV kernel: TLV data.
 */
public abstract class EmvDataResult extends AbstractResponse {

	/**
	 * One packager, shared by every EMV command to pack requests and by every result to unpack
	 * replies.
	 */
	static final EmvPackager packager = ISOUtils.newEmvPackager();

	@InstructionField(name = "交易相关数据", index = 0, maxLength = 3096, codec = ByteArrayFieldCodec.class)
	private byte[] transData;

	public byte[] getTransData() {
		return transData;
	}

	/** Reads the data into transInfo, or into a new EmvTransInfo when it is null. */
	public EmvTransInfo execute(EmvTransInfo transInfo) {
		// Passing the same object to several replies lets each reply fill it in turn.
		return packager.unpack(transData, EmvTransInfo.class, transInfo);
	}
}
