/*
 * Packs EmvTransParams into bytes and sends them with the working mode as command 0x1c, 0x05. The
 * reply's params bytes are unpacked into an EmvTransInfo. The static packager is shared by request
 * packing, reply unpacking and getPackager.
 */
package com.newland.me.emv;

import com.newland.me.command.serializer.ByteArraySerializer;
import com.newland.me.emv2.EmvTransParams;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandAttr;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandAttr(cmd = {0x1c, 0x05}, respClass = TransInfoOperation.TransInfoResult.class)
public class TransInfoOperation extends AbstractCommand {
	@CommandField(name = "交易相关数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
	private byte[] transData;

	@CommandField(name = "标识",index = 1,maxLength = 1,fixedLength = 1,serializer = CapkOperation.WorkingModeType.class)
	private EmvWorkingMode emvAlgorithmType;

	private static EmvPackager packager = ISOUtils.newEmvPackager();

	public static EmvPackager getPackager(){
		return packager;
	}
	public TransInfoOperation(EmvWorkingMode emvAlgorithmType, EmvTransParams emvTransParams){
		// Packed once during construction; the result must fit the 1024-byte limit on transData.
		transData = packager.pack(emvTransParams);
		this.emvAlgorithmType = emvAlgorithmType;
	}

	@ResponseEntity
	public static final class TransInfoResult extends AbstractResponse{
		/**
		 * Reply payload of up to 1024 bytes; it is named params here but carries the same field
		 * name as the request's transData.
		 */
		@CommandField(name = "交易相关数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
		private byte[] params;


		/**
		 * The caller's EmvTransInfo is passed as the third unpack argument.
		 */
		public EmvTransInfo toTransInfo(EmvTransInfo emvTransInfo){
			return packager.unpack(params,EmvTransInfo.class,emvTransInfo);
		}
	}
}
