/*
 * Builds the kernel's AID maintenance request: each static factory picks one of five operate codes
 * and, where one is needed, packs an AIDConfig into TLV with the shared EmvDataResult packager.
 * The private constructor keeps the code and payload in step. The reply is read through AidResult,
 * either as a single AIDConfig or as a length-prefixed list.
 */
package com.newland.mpos.payswiff.me.cmd.emv;

import com.newland.mpos.payswiff.me.command.codec.ByteArrayFieldCodec;
import com.newland.mpos.payswiff.me.command.codec.IntFieldCodec;
import com.newland.mpos.payswiff.mtype.module.common.emv.AIDConfig;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionField;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionSpec;
import com.newland.mpos.payswiff.mtypex.request.AbstractRequest;

import java.util.List;

/**
 * Adds, deletes, clears and reads the kernel's AIDs.
 */
@InstructionSpec(code = {0x1c, 0x02}, response = AidCommand.AidResult.class)
public class AidCommand extends AbstractRequest {

	// Sent in the one-byte operate-code field; each value is used by exactly one factory below.
	private static final int OPERATECODE_CLEARALL = 1;
	private static final int OPERATECODE_ADDAID = 2;
	private static final int OPERATECODE_DELAID = 3;
	private static final int OPERATECODE_FETCH_ALL_AID = 4;
	private static final int OPERATECODE_FETCH_ONE_AID = 5;

	@InstructionField(name = "操作码", index = 0, maxLength = 1, minLength = 1, codec = IntFieldCodec.class)
	private int operateCode;
	// Left null by clearAll and queryAll, which need no payload.
	@InstructionField(name = "AID数据", index = 1, maxLength = 1024, codec = ByteArrayFieldCodec.class)
	private byte[] aidData;

	private AidCommand(int operateCode, byte[] aidData) {
		this.operateCode = operateCode;
		this.aidData = aidData;
	}

	// Packs every field the given AIDConfig carries, so the device receives the whole record.
	public static AidCommand add(AIDConfig aidConfig) {
		return new AidCommand(OPERATECODE_ADDAID, EmvDataResult.packager.pack(aidConfig));
	}

	/** Adds AIDs given as packed TLV data. */
	public static AidCommand addFromDataSource(byte[] aids) {
		return new AidCommand(OPERATECODE_ADDAID, aids);
	}

	// The AID alone identifies the record to remove.
	public static AidCommand delete(byte[] aid) {
		return new AidCommand(OPERATECODE_DELAID, aidOnly(aid));
	}

	public static AidCommand clearAll() {
		return new AidCommand(OPERATECODE_CLEARALL, null);
	}

	public static AidCommand queryAll() {
		return new AidCommand(OPERATECODE_FETCH_ALL_AID, null);
	}

	public static AidCommand querySpecified(byte[] aid) {
		return new AidCommand(OPERATECODE_FETCH_ONE_AID, aidOnly(aid));
	}

	// Packs a fresh AIDConfig whose only field set is the AID, so delete and querySpecified send
	// just that key and no other parameters.
	private static byte[] aidOnly(byte[] aid) {
		AIDConfig aidConfig = new AIDConfig();
		aidConfig.setAid(aid);
		return EmvDataResult.packager.pack(aidConfig);
	}

	/** One AID's TLV data, or for a query of all AIDs a list of records, each after a 2-byte length. */
	@InstructionResponse
	public static final class AidResult extends EmvDataResult {

		/**
		 * Returns null for a missing or zero-length reply instead of unpacking it; a null target
		 * makes the packager build a new AIDConfig.
		 */
		public AIDConfig getAidConfig() {
			return getTransData() == null || getTransData().length == 0 ? null
					: packager.unpack(getTransData(), AIDConfig.class, null);
		}

		/**
		 * The 2 is the width of the length prefix before each record. Unlike getAidConfig, this
		 * method does not test for empty data first.
		 */
		public List<AIDConfig> getAidList() {
			return packager.unpackList(getTransData(), AIDConfig.class, 2);
		}
	}
}
