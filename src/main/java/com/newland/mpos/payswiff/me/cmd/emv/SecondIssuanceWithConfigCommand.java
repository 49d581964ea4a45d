/*
 * Second issuance request with an encryption config. It sends the packed issuer data, a one-byte
 * key index and the config's encrypted tags converted to BCD, in field order 0, 1, 2. Unlike
 * QpbocTransWithConfigCommand, this command does not read the config's plain tags.
 */
package com.newland.mpos.payswiff.me.cmd.emv;

import com.newland.mpos.payswiff.me.command.codec.ByteArrayFieldCodec;
import com.newland.mpos.payswiff.me.command.codec.IntFieldCodec;
import com.newland.mpos.payswiff.mtype.module.common.emv.PBOCEncryConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionField;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionSpec;
import com.newland.mpos.payswiff.mtypex.request.AbstractRequest;

/**
 * SecondIssuanceCommand that has the device return the config's encrypted tags encrypted under its key.
 */
@InstructionSpec(code = {0x1c, 0x16}, response = SecondIssuanceWithConfigCommand.SecondIssuanceWithConfigResult.class)
public class SecondIssuanceWithConfigCommand extends AbstractRequest {

	@InstructionField(name = "联机数据", index = 0, maxLength = 1024, codec = ByteArrayFieldCodec.class)
	private byte[] issuerData;
	// Encoded in one byte, so values above 255 make IntFieldCodec throw DeviceInvokeException.
	@InstructionField(name = "密钥索引", index = 1, maxLength = 1, minLength = 1, codec = IntFieldCodec.class)
	private int keyIndex;
	// Null when the config names no encrypted tags; the maximum is 128 bytes.
	@InstructionField(name = "加密标签", index = 2, maxLength = 128, codec = ByteArrayFieldCodec.class)
	private byte[] encryptTags;

	public SecondIssuanceWithConfigCommand(SecondIssuanceRequest request, PBOCEncryConfig config) {
		this.issuerData = EmvDataResult.packager.pack(request);
		this.keyIndex = config.getKeyIndex();
		// The conversion uses ISOUtils.str2bcd, skipped when the tag string is null.
		this.encryptTags = config.getEncryTag() == null ? null : ISOUtils.str2bcd(config.getEncryTag(), true);
	}

	// The reply is plain TLV, decoded with the inherited execute.
	@InstructionResponse
	public static final class SecondIssuanceWithConfigResult extends EmvDataResult {
	}
}
