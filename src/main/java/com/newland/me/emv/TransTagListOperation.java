/*
 * Sends a caller-supplied byte array of transaction tags with the working mode as command 0x1c,
 * 0x04, and reads the reply as either card info or transaction info. The request bytes are sent as
 * given, not packed. The static emvpackager is used only to unpack the reply and is exposed
 * through getPackager.
 */
package com.newland.me.emv;

import com.newland.me.command.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandAttr;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandAttr(cmd = {0x1c, 0x04},respClass =  TransTagListOperation.TransTagListResult.class)
public class TransTagListOperation extends AbstractCommand {
	@CommandField(name = "交易相关标签列表对象", index = 0,maxLength = 1024, serializer = ByteArraySerializer.class)
	private byte[] transTags;

	@CommandField(name = "标识",index = 1,maxLength = 1,fixedLength = 1,serializer = CapkOperation.WorkingModeType.class)
	private EmvWorkingMode emvAlgorithmType;

	private static EmvPackager emvpackager = ISOUtils.newEmvPackager();

	public TransTagListOperation(EmvWorkingMode emvAlgorithmType, byte[] transTags) {
		// Stored by reference, with no packing or length check here; the annotation caps the field
		// at 1024 bytes.
		this.transTags = transTags;
		this.emvAlgorithmType = emvAlgorithmType;
	}

	public static EmvPackager getPackager(){
		return emvpackager;
	}

	@ResponseEntity
	public static final class TransTagListResult extends AbstractResponse{
		@CommandField(name = "交易相关数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
		private byte[] transData;

		/**
		 * Unpacks the reply bytes as an EmvCardInfo, with null as the third unpack argument.
		 */
		public EmvCardInfo toCardInfo(){
			return emvpackager.unpack(transData,EmvCardInfo.class,null);
		}

		/**
		 * Reads the same bytes as an EmvTransInfo, passing the caller's object as the third unpack
		 * argument.
		 */
		public EmvTransInfo toTransInfo(  EmvTransInfo emvTransInfo ){
			return emvpackager.unpack(transData,EmvTransInfo.class,emvTransInfo);

		}
	}

}
