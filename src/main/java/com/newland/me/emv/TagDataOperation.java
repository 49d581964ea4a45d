/*
 * Packs a TagDataPayload into bytes and sends them with the working mode as command 0x1c, 0x08.
 * The reply is unpacked into an EmvTransInfo. Both the constructor and TagDataResult reach the
 * packager through getPackager, so both use the single static instance.
 */
package com.newland.me.emv;

import com.newland.me.command.serializer.ByteArraySerializer;
import com.newland.me.emv2.TagDataPayload;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandAttr;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandAttr(cmd = {0x1c, 0x08},respClass = TagDataOperation.TagDataResult.class)
public class TagDataOperation extends AbstractCommand{

	// At most 1024 bytes, produced once in the constructor.
	@CommandField(name = "标签数据", index = 0,maxLength = 1024, serializer = ByteArraySerializer.class)
	private byte[] tagData;

	@CommandField(name = "标识",index = 1,maxLength = 1,fixedLength = 1,serializer = CapkOperation.WorkingModeType.class)
	private EmvWorkingMode emvAlgorithmType;

	private static final EmvPackager packager = ISOUtils.newEmvPackager();

	public static EmvPackager getPackager(){
		return packager;
	}

	public TagDataOperation(EmvWorkingMode emvAlgorithmType, TagDataPayload payload) {
		this.tagData = getPackager().pack(payload);
		this.emvAlgorithmType = emvAlgorithmType;
	}

	@ResponseEntity
	public static class TagDataResult extends AbstractResponse{
		@CommandField(name = "交易相关数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
		private byte[] transData;

		public EmvTransInfo toTransInfo() {
			// Passes null as the third unpack argument, unlike the toTransInfo methods in this
			// package that take an EmvTransInfo from the caller.
			return getPackager().unpack(transData,EmvTransInfo.class,null);
		}
	}
}
