/*
 * Builds device commands (bytes 0x1c, 0x02) that clear, add, delete or fetch AID entries, and
 * reads the device's reply back into AIDConfig objects. Each public static factory picks one of
 * five operation codes and a payload, then hands both to the private constructor, which stores the
 * three annotated fields of the request. The static packager packs AIDConfig objects into bytes in
 * the factories and unpacks the reply in AidResult; getPackager returns that same instance.
 */
package com.newland.me.emv;

import com.newland.me.command.serializer.ByteArraySerializer;
import com.newland.me.command.serializer.IntSerializer;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandAttr;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * 添加/删除/清除/读取AID
 * 
 */
@CommandAttr(cmd = {0x1c, 0x02}, respClass = AidOperation.AidResult.class)
public class AidOperation extends AbstractCommand {

	// Operation code, one of the OPERATECODE_* constants below, sent as one fixed-length byte.
	@CommandField(name = "操作码", index = 0, maxLength = 1, fixedLength = 1, serializer = IntSerializer.class)
	private int operateCode;
	// Packed AID payload of at most 1024 bytes; it is empty for clearAll and null for fetchAllAid.
	@CommandField(name = "AID数据", index = 1, maxLength = 1024, serializer = ByteArraySerializer.class)
	private byte[] pkAID;
	@CommandField(name = "标识", index = 2, maxLength = 1, fixedLength = 1, serializer = CapkOperation.WorkingModeType.class)
	private EmvWorkingMode emvAlgorithmType;
	private static final int OPERATECODE_CLEARALL = 1;
	private static final int OPERATECODE_ADDAID = 2;
	private static final int OPERATECODE_DELAID = 3;
	private static final int OPERATECODE_FETCH_ALL_AID = 4;
	private static final int OPERATECODE_FETCH_ONE_AID = 5;
	// Created once when the class loads and reused by every factory and by both AidResult
	// converters.
	private static final EmvPackager packager = ISOUtils.newEmvPackager();

	public static AidOperation clearAll(EmvWorkingMode emvAlgorithmType) {
		// Clearing names no AID, so an empty array is sent as the payload.
		return new AidOperation(emvAlgorithmType, OPERATECODE_CLEARALL,
				new byte[0]);
	}

	public static EmvPackager getPackager() {
		return packager;
	}

	// For callers that already hold bytes in the packager's format; they are sent unchanged with
	// the add code.
	public static AidOperation addPackedAid(EmvWorkingMode emvAlgorithmType,
			byte[] packedAid) {
		return new AidOperation(emvAlgorithmType, OPERATECODE_ADDAID, packedAid);
	}

	public static AidOperation addAid(EmvWorkingMode emvAlgorithmType,
			AIDConfig aid) {
		return new AidOperation(emvAlgorithmType, OPERATECODE_ADDAID,
				packager.pack(aid));
	}

	// Looks up the declared no-argument constructor and makes it accessible, so a blank AIDConfig
	// can be built even if that constructor is not public. Any reflection failure is rethrown as a
	// DeviceInvokeException with a fixed message.
	private static AIDConfig newAidConfig(){

		try {
			Constructor<AIDConfig> constructor = AIDConfig.class.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new DeviceInvokeException("failed to create new instance of : AIDConfig!");
		}
	}

	public static AidOperation delAid(EmvWorkingMode emvAlgorithmType, byte[] aid) {
		// Only the AID is set on the blank config, so the packed payload carries just that key.
		AIDConfig aidConfig = newAidConfig();
		aidConfig.setAid(aid);
		return new AidOperation(emvAlgorithmType, OPERATECODE_DELAID,
				packager.pack(aidConfig));
	}

	public static AidOperation fetchAllAid(EmvWorkingMode emvAlgorithmType){
		// Passes null, not the empty array that clearAll uses; how null is encoded is left to
		// ByteArraySerializer.
		return new AidOperation(emvAlgorithmType,OPERATECODE_FETCH_ALL_AID,null);
	}

	public static AidOperation fetchOneAid(EmvWorkingMode emvAlgorithmType,byte[] aid){
		AIDConfig aidConfig = newAidConfig();
		aidConfig.setAid(aid);
		return new AidOperation(emvAlgorithmType,OPERATECODE_FETCH_ONE_AID,packager.pack(aidConfig));
	}

	private AidOperation(EmvWorkingMode emvAlgorithmType,
			int operateCode, byte[] pkAID) {
		super();
		this.operateCode = operateCode;
		this.pkAID = pkAID;
		this.emvAlgorithmType = emvAlgorithmType;
	}

	@ResponseEntity
	public static final class AidResult extends AbstractResponse {

		/**
		 * Reply body of up to 3096 bytes; toAidConfig and toAidConfigList each read it.
		 */
		@CommandField(name = "交易相关数据", index = 0, maxLength = 3096, serializer = ByteArraySerializer.class)
		private byte[] transData;

		public AIDConfig toAidConfig() {
			return packager.unpack(transData, AIDConfig.class,null);
		}

		/**
		 * Reads the reply as a list and passes 1 as the last unpackList argument.
		 */
		public List<AIDConfig> toAidConfigList() {
			return packager.unpackList(transData, AIDConfig.class,1);
		}
	}
}
