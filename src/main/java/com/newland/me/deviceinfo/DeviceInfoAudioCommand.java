/*
 * Defines a device-information request with code bytes 0x11 0x01 that carries a one-byte payload,
 * and decodes its reply field by field. The reply holds a personalization state, an app version, a
 * device-state byte, CSN, KSN, a product ID and extra info. buildDeviceInfo wraps the decoded
 * reply in an anonymous DeviceInfo that reads those fields on each call and mixes them with the
 * hardware config string from NlBuild and a system property. Capability flags come from two
 * sources: single bits of deviceState, and two-character slices of the hardware config string.
 * PidTypeParser maps the two-byte product ID onto a DeviceType.
 */
package com.newland.me.deviceinfo;

import android.newland.os.NlBuild;

import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.me.command.codec.ByteCodec;
import com.newland.me.command.codec.IntCodec;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceType;
import com.newland.mtype.common.Const;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.serializer.FieldSerializer;

import java.util.Arrays;

/**
 * The annotation ties the two command-code bytes to DeviceInfoAudioResponse as the class the reply
 * is decoded into.
 */
@CommandEntity(code = { 0x11, 0x01 }, responseClass = DeviceInfoAudioCommand.DeviceInfoAudioResponse.class)
public class DeviceInfoAudioCommand extends AbstractCommand {

	// Field 0 is serialized as exactly one byte, since min and max length are both 1. The
	// constructor stores the array as passed and does not check its length.
	@ProtocolField(name = "预留", index = 0, maxLength = 1, minLength = 1, serializer = ByteArrayCodec.class)
	byte[] payload;

	// The logger is static and shared. getLogger exposes it so the anonymous DeviceInfo in the
	// nested response class can report a failed customer_id lookup.
	private static DeviceLogger logger = DeviceLoggerFactory.getLogger(DeviceInfoAudioCommand.class);

	public DeviceInfoAudioCommand(byte[] payload) {
		this.payload = payload;
	}

	public static DeviceLogger getLogger() {
		return logger;
	}

	@ResponseEntity
	public static class DeviceInfoAudioResponse extends AbstractResponse {

		/**
		 * Read once when the class initializes and shared by every response. It may be null, so
		 * each slice-based capability check tests for null and for a minimum length before calling
		 * substring.
		 */
		private static String CONFIG = NlBuild.VERSION.NL_HARDWARE_CONFIG;

		@ProtocolField(name = "设备个人化状态", index = 0, maxLength = 1, minLength = 1, serializer = ByteCodec.class)
		private byte personalizationState;

		@ProtocolField(name = "应用版本", index = 1, maxLength = 1, minLength = 1, serializer = ByteCodec.class)
		private byte appVersion;
		/**
		 * Boxed so it can be null. When it is null, checkStateBit throws instead of reporting
		 * capability bits as false.
		 */
		@ProtocolField(name = "设备状态", index = 2, maxLength = 1, minLength = 1, serializer = IntCodec.class)
		private Integer deviceState;

		/**
		 * CSN and KSN are variable-length, up to 24 and 40 bytes. The product ID below is fixed at
		 * 2 bytes, which matches the 0, 2 range that getPID passes to the parser.
		 */
		@ProtocolField(name = "客户序列号（CSN）", index = 3, maxLength = 24, serializer = ByteArrayCodec.class)
		private byte[] csn;
		@ProtocolField(name = "密钥序列号（KSN）", index = 4, maxLength = 40, serializer = ByteArrayCodec.class)
		private byte[] ksn;
		@ProtocolField(name = "产品ID", index = 5, maxLength = 2, minLength = 2, serializer = ByteArrayCodec.class)
		private byte[] pid;

		@ProtocolField(name = "附加信息域", index = 6, maxLength = 40, serializer = ByteArrayCodec.class)
		private byte[] extInfo;

		private final PidTypeParser deviceTypeSerializer = new PidTypeParser();

		/**
		 * 获取设备个人化状态<br>
		 * 
		 * @return byte 设备个人化状态<br>
		 */
		public static byte getPersonalizationState(DeviceInfoAudioResponse response) {
			return response.personalizationState;
		}

		/**
		 * Bits are numbered from 1 at the most significant position of the low byte down to 8 at
		 * the least significant. For deviceState 0x80 and bit 1, 0x80 >> 7 is 1, so the result is
		 * true. Bit 8 shifts by 0 and reads the lowest bit. Callers in this file pass only 1 to 8.
		 */
		private boolean checkStateBit(int bit) {
			if (deviceState == null){
				throw new UnsupportedOperationException("hardware not support this method yet!");
			}
			return ((deviceState >> (8 - bit)) & 0x1) == 1;
		}

		/**
		 * 获取设备状态
		 */
		public static boolean hasStateBit(DeviceInfoAudioResponse response, int bit) {
			return response.checkStateBit(bit);
		}

		/**
		 * 获取应用版本号<br>
		 * 
		 * @return byte 应用版本号<br>
		 * 
		 */
		public static byte getAppVersion(DeviceInfoAudioResponse response) {
			return response.appVersion;
		}

		/**
		 * @return the hardwareConfig
		 */
		public static String getHardwareConfig() {
			return CONFIG;
		}

		/**
		 * 获取客户序列号（CSN）<br>
		 * 
		 * @return byte[] 客户序列号（CSN）<br>
		 */
		public static byte[] getCsn(DeviceInfoAudioResponse response) {
			return response.csn;
		}

		/**
		 * 获取密钥序列号（KSN）<br>
		 * 
		 * @return byte[] 密钥序列号（KSN）<br>
		 */
		public static byte[] getKsn(DeviceInfoAudioResponse response) {
			return response.ksn;
		}

		/**
		 * 获取产品ID<br>
		 * 
		 * @return byte[] 产品ID<br>
		 */
		public static byte[] getPid(DeviceInfoAudioResponse response) {
			return response.pid;
		}

		public static PidTypeParser getDeviceTypeSerializer(DeviceInfoAudioResponse response) {
			return response.deviceTypeSerializer;
		}

		/**
		 * Each call returns a new view. The view stores no copies and reads the response fields
		 * and CONFIG each time a method runs.
		 */
		public DeviceInfo buildDeviceInfo() {
			return new DeviceInfo() {

				@Override
				public String getAppVer() {
					// %02X pads to two hex digits, so app version 0x0A becomes "0A". A byte with
					// the high bit set, such as (byte) 0x8A, is formatted as its unsigned value,
					// "8A".
					return String.format("%02X", DeviceInfoAudioResponse.getAppVersion(DeviceInfoAudioResponse.this));
				}

				@Override
				public String getBootVersion() {
					return "";
				}

				@Override
				public String getCSN() {
					// The null check comes before hex conversion, so a missing CSN yields null
					// rather than an exception. getKSN follows the same pattern.
					return DeviceInfoAudioResponse.getCsn(DeviceInfoAudioResponse.this) == null ? null : ISOUtils
							.hexString(DeviceInfoAudioResponse.getCsn(DeviceInfoAudioResponse.this));
				}

				@Override
				public byte[] getCSNData() {
					return DeviceInfoAudioResponse.getCsn(DeviceInfoAudioResponse.this);
				}

				@Override
				public String getCustomSN() {
					return null;
				}

				@Override
				public String getCustomerID() {
					// "unkonwn" is both the starting value and the default passed to the property
					// lookup, so it is returned when the key is absent or the lookup fails.
					String customer_id = "unkonwn";
					try {
						// The method is reached by reflection. Because get is static, passing the
						// Class object as the receiver to invoke works, since the receiver is
						// ignored. Any exception is printed and logged, and the fallback value is
						// kept.
						Class  systemProperties = Class.forName("android.os.SystemProperties");
						customer_id = (String) systemProperties.getMethod("get",new Class[]{
								String.class,String.class}).invoke(systemProperties, new Object[]{
								"ro.build.customer_id","unkonwn"});
					}catch(Exception exception) {
						exception.printStackTrace();
						getLogger().error("fetch customer_id failed!" + exception.getMessage());
					}
					return customer_id;
				}

				@Override
				public String getFirmwareVer() {
					return "";
				}

				@Override
				public String getKSN() {
					return DeviceInfoAudioResponse.getKsn(DeviceInfoAudioResponse.this) == null ? null : ISOUtils
							.hexString(DeviceInfoAudioResponse.getKsn(DeviceInfoAudioResponse.this));
				}

				@Override
				public byte[] getKSNData() {
					return DeviceInfoAudioResponse.getKsn(DeviceInfoAudioResponse.this);
				}

				@Override
				public String getModel() {
					return NlBuild.VERSION.MODEL;
				}

				@Override
				public DeviceType getPID() {
					// A missing product ID and any exception from the parser both map to UNKNOWN,
					// so getPID never throws.
					if (DeviceInfoAudioResponse.getPid(DeviceInfoAudioResponse.this) == null)
						return DeviceType.UNKNOWN;
					try {
						return (DeviceType) DeviceInfoAudioResponse.getDeviceTypeSerializer(
								DeviceInfoAudioResponse.this).deserialize(DeviceInfoAudioResponse.getPid(DeviceInfoAudioResponse.this), 0, 2);
					} catch (Exception e) {
						return DeviceType.UNKNOWN;
					}
				}

				@Override
				public byte[] getPIDNums() {
					return DeviceInfoAudioResponse.getPid(DeviceInfoAudioResponse.this);
				}

				@Override
				public String getSN() {
					return "";
				}

				@Override
				public String getUdid() {
					return "";
				}

				@Override
				public String getVID() {
					return "";
				}

				@Override
				public boolean isDUKPTkeyLoaded() {
					// Personalization bits are 0x01 for the main key, 0x02 for the working key and
					// 0x04 for DUKPT. Each key check also requires the device not to be in factory
					// state, because 0xFF sets every bit. State 0x05 reports main key and DUKPT
					// loaded but not the working key, while 0xFF reports none loaded.
					return ((DeviceInfoAudioResponse
							.getPersonalizationState(DeviceInfoAudioResponse.this)) & 0x04) != 0
							&& !this.isFactoryModel();
				}

				@Override
				public boolean isFactoryModel() {
					// The cast is needed because the byte field sign-extends when compared, and a
					// plain 0xFF int literal would never match.
					return DeviceInfoAudioResponse.getPersonalizationState(DeviceInfoAudioResponse.this) == (byte) 0xFF;
				}

				@Override
				public boolean isMainkeyLoaded() {
					byte state = DeviceInfoAudioResponse.getPersonalizationState(DeviceInfoAudioResponse.this);
					return ((state) & 0x01) != 0 && !this.isFactoryModel();
				}

				@Override
				public boolean isSupport232Port() {
					// Characters 28 and 29 of the config encode the serial ports: "01" means
					// RS-232 only, "02" pinpad only, and "03" both, as shown by this method and
					// isSupportPinpadPort. A null or short config gives false.
					if (DeviceInfoAudioResponse.getHardwareConfig() == null || DeviceInfoAudioResponse.getHardwareConfig().length() < 30)
						return false;
					String btNumber = DeviceInfoAudioResponse.getHardwareConfig().substring(28, 30);
					return "01".equals(btNumber) || "03".equals(btNumber);
				}

				@Override
				public boolean isSupportAudio() {
					// The state-bit map used here is 1 for audio, 2 for Bluetooth, 3 for offline,
					// 4 for magnetic card, 5 for IC card, 6 for QuickPass, 7 for print and 8 for
					// LCD. Each of these throws UnsupportedOperationException when deviceState is
					// null.
					return hasStateBit(DeviceInfoAudioResponse.this, 1);
				}

				@Override
				public boolean isSupportBlueTooth() {
					return hasStateBit(DeviceInfoAudioResponse.this, 2);
				}

				@Override
				public boolean isSupportCamera() {
					// Camera, Ethernet, SAM and USB default to true when the config is null or too
					// short, and are false only when their slice is "FF". For example, with a
					// 20-character config, the camera check reads characters 14 and 15, while
					// Ethernet returns true because the config is shorter than 24 characters.
					return DeviceInfoAudioResponse.getHardwareConfig() == null
							|| DeviceInfoAudioResponse.getHardwareConfig().length() < 16
							|| !"FF".equals(DeviceInfoAudioResponse.getHardwareConfig().substring(14, 16));
				}

				@Override
				public boolean isSupportCashBox() {
					// Unlike the "FF" checks, the cash box defaults to false and is true only when
					// characters 24 and 25 are "01".
					if (DeviceInfoAudioResponse.getHardwareConfig() == null ||
							DeviceInfoAudioResponse.getHardwareConfig().length() < 26)
						return false;
					String btNumber = DeviceInfoAudioResponse.getHardwareConfig().substring(24, 26);
					return "01".equals(btNumber);
				}

				@Override
				public boolean isSupportEthernet() {
					return DeviceInfoAudioResponse.getHardwareConfig() == null
							|| DeviceInfoAudioResponse.getHardwareConfig().length() < 24
							|| !"FF".equals(DeviceInfoAudioResponse.getHardwareConfig().substring(22, 24));
				}

				@Override
				public boolean isSupportGPS() {
					// GPS uses "00" as its absent marker rather than "FF", and it defaults to true
					// for a null or short config.
					if (DeviceInfoAudioResponse.getHardwareConfig() == null
							|| DeviceInfoAudioResponse.getHardwareConfig().length() < 12) {
						return true;
					}
					return !"00".equals(DeviceInfoAudioResponse.getHardwareConfig().substring(10, 12));
				}

				@Override
				public boolean isSupportICCard() {
					return hasStateBit(DeviceInfoAudioResponse.this, 5);
				}

				@Override
				public boolean isSupportLCD() {
					return hasStateBit(DeviceInfoAudioResponse.this, 8);
				}

				@Override
				public boolean isSupportMagCard() {
					return hasStateBit(DeviceInfoAudioResponse.this, 4);
				}

				@Override
				public boolean isSupportOffLine() {
					return hasStateBit(DeviceInfoAudioResponse.this, 3);
				}

				@Override
				public boolean isSupportPinpadPort() {
					if (DeviceInfoAudioResponse.getHardwareConfig() == null
							|| DeviceInfoAudioResponse.getHardwareConfig().length() < 30)
						return false;
					String btNumber = DeviceInfoAudioResponse.getHardwareConfig().substring(28, 30);
					return "02".equals(btNumber) || "03".equals(btNumber);
				}

				@Override
				public boolean isSupportPrint() {
					return hasStateBit(DeviceInfoAudioResponse.this, 7);
				}

				@Override
				public boolean isSupportQuickPass() {
					return hasStateBit(DeviceInfoAudioResponse.this, 6);
				}

				@Override
				public boolean isSupportSam() {
					return DeviceInfoAudioResponse.getHardwareConfig() == null
							|| DeviceInfoAudioResponse.getHardwareConfig().length() < 28
							|| !"FF".equals(DeviceInfoAudioResponse.getHardwareConfig().substring(26, 28));
				}

				@Override
				public boolean isSupportUSB() {
					return DeviceInfoAudioResponse.getHardwareConfig() == null
							|| DeviceInfoAudioResponse.getHardwareConfig().length() < 32
							|| !"FF".equals(DeviceInfoAudioResponse.getHardwareConfig().substring(30, 32));
				}

				@Override
				public boolean isWorkingkeyLoaded() {
					return ((DeviceInfoAudioResponse
							.getPersonalizationState(DeviceInfoAudioResponse.this)) & 0x02) != 0
							&& !this.isFactoryModel();
				}

				@Override
				public String toString() {
					// toString calls the bit-based capability checks, so it throws whenever
					// deviceState is null. It lists only audio, Bluetooth, USB, magnetic card, IC
					// card, QuickPass, print and LCD among the capabilities.
					String sn = "sn:" + this.getSN() + ",";
					String isFactoryModel = "isFactoryModel:" + this.isFactoryModel() + ",";
					String isMainkeyLoaded = "isMainkeyLoaded:" + this.isMainkeyLoaded() + ",";
					String isWorkingkeyLoaded = "isWorkingkeyLoaded:" + this.isWorkingkeyLoaded() + ",";
					String isDUKPTkeyLoaded = "isDUKPTkeyLoaded" + this.isDUKPTkeyLoaded() + ",";
					String udid = "udid:" + this.getUdid() + ",";
					String appVer = "appVer:" + this.getAppVer() + ",";
					String csn = "csn:" + this.getCSN() + ",";
					String ksn = "ksn:" + this.getKSN() + ",";
					String pid = "pid:" + this.getPID() + ",";
					String vid = "vid:" + this.getVID() + ",";
					String customSN = "customSN:" + this.getCustomSN() + ",";
					String isSupportAudio = "isSupportAudio:" + this.isSupportAudio() + ",";
					String isSupportBlueTooth = "isSupportBlueTooth:" + this.isSupportBlueTooth() + ",";
					String isSupportUSB = "isSupportUSB:" + this.isSupportUSB() + ",";
					String isSupportMagCard = "isSupportMagCard:" + this.isSupportMagCard() + ",";
					String isSupportICCard = "isSupportICCard:" + this.isSupportICCard() + ",";
					String isSupportQuickPass = "isSupportQuickPass:" + this.isSupportQuickPass() + ",";
					String isSupportPrint = "isSupportPrint:" + this.isSupportPrint() + ",";
					String isSupportLCD = "isSupportLCD:" + this.isSupportLCD() + ",";
					String firmwareVer = "firmwareVer:" + this.getFirmwareVer() + "]";
					return "deviceInfo:[" + sn + isFactoryModel + isMainkeyLoaded + isWorkingkeyLoaded + isDUKPTkeyLoaded
							+ udid + appVer + csn + ksn + pid + vid + customSN + isSupportAudio + isSupportBlueTooth
							+ isSupportUSB + isSupportMagCard + isSupportICCard + isSupportQuickPass + isSupportPrint
							+ isSupportLCD + firmwareVer;
				}
			};
		}
	}

	public static class PidTypeParser implements FieldSerializer {

		@Override
		public Object deserialize(byte[] src, int s, int length) {
			// The s and length arguments are ignored, and the whole src array is compared against
			// each constant in turn. The first exact match wins, and no match gives UNKNOWN.
			if (Arrays.equals(Const.PidLists.ME30, src))
				return DeviceType.ME30;
			if (Arrays.equals(Const.PidLists.ME31, src))
				return DeviceType.ME31;
			if (Arrays.equals(Const.PidLists.ME11, src))
				return DeviceType.ME11;
			if (Arrays.equals(Const.PidLists.IM81, src))
				return DeviceType.IM81;
			if (Arrays.equals(Const.PidLists.ME30C, src))
				return DeviceType.ME30C;
			if (Arrays.equals(Const.PidLists.ME30S, src))
				return DeviceType.ME30S;
			if (Arrays.equals(Const.PidLists.ME31_NEW, src))
				return DeviceType.ME31_NEW;
			return DeviceType.UNKNOWN;
		}

		@Override
		public byte[] serialize(Object obj) {
			// This parser supports decoding only, so encoding a DeviceType back to bytes always
			// throws.
			throw new UnsupportedOperationException("not support this method!");
		}

	}
}
