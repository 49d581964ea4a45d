/*
 * Packs a SecondIssuanceRequest into bytes and sends them with the working mode as command 0x1c,
 * 0x06. The same static packager unpacks the reply's bytes into an EmvTransInfo. Packing happens
 * in the constructor, so the payload is fixed as a byte array at construction time.
 */
package com.newland.me.emv;

import com.newland.me.command.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandAttr;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandAttr(cmd = {0x1c, 0x06},respClass =  SecondIssuanceOperation.SecondIssuanceResult.class)
public class SecondIssuanceOperation extends AbstractCommand {
	@CommandField(name = "交易相关数据", index = 0,maxLength = 1024, serializer = ByteArraySerializer.class)
	private byte[] transData;

	@CommandField(name = "标识",index = 1,maxLength = 1,fixedLength = 1,serializer = CapkOperation.WorkingModeType.class)
	private EmvWorkingMode emvAlgorithmType;

	// Shared by the constructor, SecondIssuanceResult and getPackager.
	private static EmvPackager packager = ISOUtils.newEmvPackager();

	public SecondIssuanceOperation(EmvWorkingMode emvAlgorithmType, SecondIssuanceRequest request) {
		// The packed request must fit the 1024-byte limit declared on transData.
		transData = packager.pack(request);
		this.emvAlgorithmType = emvAlgorithmType;
	}


	public static EmvPackager getPackager(){
		return packager;
	}

	@ResponseEntity
	public static final class SecondIssuanceResult extends AbstractResponse{
		@CommandField(name = "交易相关数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
		private byte[] transData;
		/**
		 * Passes the caller's EmvTransInfo as the third unpack argument, whereas TagDataOperation
		 * passes null there.
		 */
		public EmvTransInfo toTransInfo(  EmvTransInfo emvTransInfo ){
			return packager.unpack(transData,EmvTransInfo.class,emvTransInfo);
		}
	}
}
