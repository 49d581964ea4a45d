/*
 * Builds the 0x34 0x05 request of eleven fields in index order: readers, timeout, PIN service,
 * encrypt mode, PIN pad, working key index and key, user data, two additional data blocks and the
 * allowed PIN lengths. The reply gives the result type, the reader used, the count of valid
 * tracks, the three track blocks, the account, the expiry, the service code and extension data,
 * each with its own length cap. The constructor replaces null readers with an empty array and
 * splits a WorkingKey into its index and key bytes; every other value is stored as given.
 */
package com.newland.mpos.payswiff.me.a.b;

import com.newland.mpos.payswiff.me.command.codec.ByteArrayFieldCodec;
import com.newland.mpos.payswiff.me.command.codec.ByteFieldCodec;
import com.newland.mpos.payswiff.me.command.codec.IntFieldCodec;
import com.newland.mpos.payswiff.me.command.codec.StringFieldCodec;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.module.common.pin.WorkingKey;
import com.newland.mpos.payswiff.mtype.module.common.swiper.SwipResultType;
import com.newland.mpos.payswiff.mtypex.c.CancellableTask;
import com.newland.mpos.payswiff.mtypex.codec.EnumCodec;
import com.newland.mpos.payswiff.mtypex.protocol.AbstractResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionField;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionSpec;

/**
 * Swipe read of the audio-jack reader: waits for a swipe and returns the tracks, encrypted under the working key
 * unless the encrypt mode is 0.
 */
@InstructionSpec(code = {0x34, 0x05}, response = SwipAudioCommand.SwipAudioResult.class)
public class SwipAudioCommand extends CancellableTask {

	// Null or empty readers encode as 0x07, every reader.
	@InstructionField(name = "读卡模块", index = 0, maxLength = 1, minLength = 1, codec = ModuleTypesCodec.class)
	private ModuleType[] moduleTypes;
	@InstructionField(name = "超时时间", index = 1, maxLength = 1, minLength = 1, codec = IntFieldCodec.class)
	private int timeout;
	@InstructionField(name = "PIN服务", index = 2, maxLength = 32, codec = StringFieldCodec.class)
	private String pinServiceID;
	// Sent as a single raw byte.
	@InstructionField(name = "加密模式", index = 3, maxLength = 1, minLength = 1, codec = ByteFieldCodec.class)
	private byte encryptMode;
	@InstructionField(name = "密码键盘", index = 4, maxLength = 32, codec = StringFieldCodec.class)
	private String pinPadID;
	// Both the index and the key come from one WorkingKey; without one they stay 0 and null.
	@InstructionField(name = "工作密钥索引", index = 5, maxLength = 1, minLength = 1, codec = IntFieldCodec.class)
	private int workingKeyIndex;
	// Key bytes, up to 24.
	@InstructionField(name = "工作密钥", index = 6, maxLength = 24, codec = ByteArrayFieldCodec.class)
	private byte[] workingKey;
	// User data and both additional blocks take up to 256 bytes each.
	@InstructionField(name = "用户数据", index = 7, maxLength = 256, codec = ByteArrayFieldCodec.class)
	private byte[] userData;
	@InstructionField(name = "附加数据1", index = 8, maxLength = 256, codec = ByteArrayFieldCodec.class)
	private byte[] add1;
	@InstructionField(name = "附加数据2", index = 9, maxLength = 256, codec = ByteArrayFieldCodec.class)
	private byte[] add2;
	// Up to 16 bytes.
	@InstructionField(name = "PIN长度", index = 10, maxLength = 16, codec = ByteArrayFieldCodec.class)
	private byte[] pinLengths;

	/**
	 * @param timeout in seconds
	 */
	public SwipAudioCommand(ModuleType[] moduleTypes, int timeout, String pinServiceID, byte encryptMode,
			String pinPadID, WorkingKey workingKey, byte[] userData, byte[] add1, byte[] add2, byte[] pinLengths) {
		// Null becomes an empty array, which the codec then encodes as all readers.
		this.moduleTypes = moduleTypes == null ? new ModuleType[0] : moduleTypes;
		this.timeout = timeout;
		this.pinServiceID = pinServiceID;
		this.encryptMode = encryptMode;
		this.pinPadID = pinPadID;
		// A null key leaves workingKeyIndex at 0 and workingKey at null instead of failing.
		if (workingKey != null) {
			this.workingKeyIndex = workingKey.getIndex();
			this.workingKey = workingKey.getWk();
		}
		// The data blocks and the PIN lengths are kept by reference, not copied.
		this.userData = userData;
		this.add1 = add1;
		this.add2 = add2;
		this.pinLengths = pinLengths;
	}

	@InstructionResponse
	public static class SwipAudioResult extends AbstractResponse {

		/**
		 * First reply field, one byte, decoded through SwipResultTypeCodec.
		 */
		@InstructionField(name = "结果", index = 0, maxLength = 1, minLength = 1, codec = SwipResultTypeCodec.class)
		private SwipResultType resultType;
		@InstructionField(name = "刷卡模块", index = 1, maxLength = 1, minLength = 1, codec = ModuleTypesCodec.class)
		private ModuleType[] moduleTypes;
		/**
		 * How many tracks the device reports as valid, in one byte.
		 */
		@InstructionField(name = "有效磁道", index = 2, maxLength = 1, minLength = 1, codec = IntFieldCodec.class)
		private int validTracks;
		/**
		 * Caps are 128 bytes for track one, 64 for track two and 128 for track three.
		 */
		@InstructionField(name = "一磁道", index = 3, maxLength = 128, codec = ByteArrayFieldCodec.class)
		private byte[] firstTrackData;
		@InstructionField(name = "二磁道", index = 4, maxLength = 64, codec = ByteArrayFieldCodec.class)
		private byte[] secondTrackData;
		@InstructionField(name = "三磁道", index = 5, maxLength = 128, codec = ByteArrayFieldCodec.class)
		private byte[] thirdTrackData;
		/**
		 * The account takes up to 19 characters, the expiry 4 and the service code 3, all decoded
		 * as text.
		 */
		@InstructionField(name = "主账号", index = 6, maxLength = 19, codec = StringFieldCodec.class)
		private String account;
		@InstructionField(name = "有效期", index = 7, maxLength = 4, codec = StringFieldCodec.class)
		private String validDate;
		@InstructionField(name = "服务代码", index = 8, maxLength = 3, codec = StringFieldCodec.class)
		private String serviceCode;
		/**
		 * Extension data, up to 256 bytes.
		 */
		@InstructionField(name = "扩展信息", index = 9, maxLength = 256, codec = ByteArrayFieldCodec.class)
		private byte[] extInfo;

		public SwipResultType getResultType() {
			return resultType;
		}

		public ModuleType[] getModuleTypes() {
			return moduleTypes;
		}

		public int getValidTracks() {
			return validTracks;
		}

		public byte[] getFirstTrackData() {
			return firstTrackData;
		}

		public byte[] getSecondTrackData() {
			return secondTrackData;
		}

		public byte[] getThirdTrackData() {
			return thirdTrackData;
		}

		public String getAccount() {
			return account;
		}

		public String getValidDate() {
			return validDate;
		}

		public String getServiceCode() {
			return serviceCode;
		}

		public byte[] getExtInfo() {
			return extInfo;
		}
	}

	public static class SwipResultTypeCodec extends EnumCodec {

		public SwipResultTypeCodec() {
			// Two SwipResultType codes of one byte each, 0x00 then 0x01, in the order given to
			// EnumCodec.
			super(SwipResultType.class, new byte[][]{{0x00}, {0x01}});
		}
	}
}
