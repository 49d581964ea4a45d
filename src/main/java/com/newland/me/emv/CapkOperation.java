/*
 * Builds device commands (bytes 0x1c, 0x01) that manage CA public keys: clear, add, delete, and
 * fetch one or all, keyed by RID and index. When only RID and index are needed, a factory builds a
 * blank CAPublicKey through reflection, packs it with the class's static packager, and passes the
 * operation code and bytes to the constructor. CapkResult unpacks replies with that same packager.
 * WorkingModeType, defined here, is the serializer every operation class in this package uses for
 * its one-byte 标识 field.
 */
package com.newland.me.emv;

import com.newland.me.command.serializer.ByteArraySerializer;
import com.newland.me.command.serializer.IntSerializer;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandAttr;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.serializer.EnumSerializer;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * 添加/删除/清除CAPK
 * 
 */
@CommandAttr(cmd = {0x1c, 0x01}, respClass = CapkOperation.CapkResult.class)
public class CapkOperation extends AbstractCommand {

	@CommandField(name = "操作码", index = 0, maxLength = 1, fixedLength = 1, serializer = IntSerializer.class)
	private int operateCode;
	// Packed key payload of at most 1024 bytes; it is null for fetchAllCapk.
	@CommandField(name = "参数", index = 1, maxLength = 1024, serializer = ByteArraySerializer.class)
	private byte[] pkPayload;
	@CommandField(name = "标识", index = 2, maxLength = 1, fixedLength = 1, serializer = WorkingModeType.class)
	private EmvWorkingMode emvAlgorithmType;
	private static final int OPERATECODE_CLEARALL = 1;
	private static final int OPERATECODE_ADDCAPK = 2;
	private static final int OPERATECODE_DELCAPK = 3;
	private static final int OPERATECODE_FETCH_ALL_CAPK = 4;
	private static final int OPERATECODE_FETCH_ONE_CAPK = 5;
	private static final EmvPackager packager = ISOUtils.newEmvPackager();

	public static CapkOperation fetchAllCapk(EmvWorkingMode emvAlgorithmType){
		return new CapkOperation(emvAlgorithmType,OPERATECODE_FETCH_ALL_CAPK,null);
	}

	// Sends the clear code (1) with a payload that holds only the given RID, whereas
	// AidOperation.clearAll sends an empty payload.
	public static CapkOperation setCapkRid(EmvWorkingMode emvAlgorithmType,
                                           byte[] rid) {
		CAPublicKey capPK = newCapkKey();
		capPK.setRid(rid);
		return new CapkOperation(emvAlgorithmType, OPERATECODE_CLEARALL,
				packager.pack(capPK));
	}

	// RID and index together pick the key; no other key fields are set before packing.
	public static CapkOperation delCapk(EmvWorkingMode emvAlgorithmType,
                                        byte[] rid, int index) {
		CAPublicKey capPK = newCapkKey();
		capPK.setRid(rid);
		capPK.setIndex(index);
		return new CapkOperation(emvAlgorithmType, OPERATECODE_DELCAPK,
				packager.pack(capPK));
	}

	public static CapkOperation addCapk(EmvWorkingMode emvAlgorithmType,
			byte[] rid, CAPublicKey emvCAPublicKey) {
		// Changes the caller's CAPublicKey by overwriting its RID with the given one before
		// packing.
		emvCAPublicKey.setRid(rid);
		return new CapkOperation(emvAlgorithmType, OPERATECODE_ADDCAPK,
				packager.pack(emvCAPublicKey));
	}

	public static EmvPackager getPackager() {
		return packager;
	}

	// Bytes already in the packager's format are sent as they are, under the add code.
	public static CapkOperation addPackedCapk(EmvWorkingMode emvAlgorithmType,
			byte[] packedCapk) {
		return new CapkOperation(emvAlgorithmType, OPERATECODE_ADDCAPK,
				packedCapk);
	}
	public static CapkOperation fetchOneCapk(EmvWorkingMode emvAlgorithmType,
											 byte[] rid, int index) {
		CAPublicKey capPK = newCapkKey();
		capPK.setRid(rid);
		capPK.setIndex(index);
		return new CapkOperation(emvAlgorithmType, OPERATECODE_FETCH_ONE_CAPK,
				packager.pack(capPK));
	}
	// Uses the same reflective pattern as AidOperation's helper: the declared no-argument
	// constructor is made accessible, and any failure becomes a DeviceInvokeException.
	private static CAPublicKey newCapkKey() {
		try {
			Constructor<CAPublicKey> constructor = CAPublicKey.class.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new DeviceInvokeException("failed to create new instance of : CAPublicKey!");
		}
	}

	// Public, unlike AidOperation's constructor, so callers may pass any operation code and raw
	// payload directly.
	public CapkOperation(EmvWorkingMode emvAlgorithmType, int operateCode,
			byte[] payload) {
		super();
		this.operateCode = operateCode;
		this.pkPayload = payload;
		this.emvAlgorithmType = emvAlgorithmType;
	}

	@ResponseEntity
	public static final class CapkResult extends AbstractResponse {


		@CommandField(name = "交易相关数据", index = 0, maxLength = 3096, serializer = ByteArraySerializer.class)
		private byte[] transData;

		public CAPublicKey toCapk() {
			return packager.unpack(transData,CAPublicKey.class,null);
		}

		public List<CAPublicKey> toCapkList() {
			// Reads the reply as a list and passes the value of OPERATECODE_ADDCAPK, 2, as the
			// last unpackList argument.
			return packager.unpackList(transData,CAPublicKey.class,OPERATECODE_ADDCAPK);
		}
	}

	// Lists three one-byte codes, 0x00, 0x01 and 0x02, for EmvWorkingMode. Its public no-argument
	// constructor lets it be named as a serializer class in CommandField annotations.
	public static class WorkingModeType extends EnumSerializer{
		public WorkingModeType() {
			super(EmvWorkingMode.class, new byte[][]{
					{0x00},
					{0x01},
					{0x02}
			});
		}
	}
}
