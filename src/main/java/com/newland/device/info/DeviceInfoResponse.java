/*
 * Models the device-information reply. The outer command keeps a raw byte buffer. The nested
 * response class holds the decoded fields: personalization state, app version, a device-state
 * byte, CSN, KSN, product ID and extra info. toDeviceInfo wraps those fields in an anonymous
 * DeviceInfo view that turns them into hex strings and capability flags. That view also reads the
 * platform hardware-configuration string and a system property fetched by reflection. Product-ID
 * bytes become a DeviceType through the nested serializer, which only decodes.
 */
package com.newland.device.info;

import android.newland.os.NlBuild;

import com.newland.device.common.type.ByteArrayCodec;
import com.newland.device.common.type.ByteType;
import com.newland.device.common.type.IntegerType;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceType;
import com.newland.mtype.common.Const;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.codec.Serializer;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 获取设备信息回应
 */
@CommandEntity(commandCode = { 0x11, 0x01 }, responseClass = DeviceInfoResponse.DeviceInfoData.class)
public class DeviceInfoResponse extends AbstractCommand {
	// Shared by every instance; the anonymous view uses it to log a failed customer-ID lookup.
	private static DeviceLogger logger = DeviceLoggerFactory.getLogger(DeviceInfoResponse.class);

	public static DeviceLogger getLogger() {
		return logger;
	}

	/**
	 * 内部解析后的原始数据
	 */
	@CommandField(description = "预留", index = 0, maxLen = 1, minLen = 1, codec = ByteArrayCodec.class)
	byte[] data;

	// Stores the given array reference as is, without copying it.
	public DeviceInfoResponse(byte[] data) {
		super();
		this.data = data;
	}

	/**
	 * 内部解析后的字段数据
	 */
	@ResponseEntity
	public static class DeviceInfoData extends AbstractResponse {
		@CommandField(description = "设备个人化状态", index = 0, maxLen = 1, minLen = 1, codec = ByteType.class)
		private byte personalizationState;

		/**
		 * 获取设备密钥下载状态码
		 *
		 * @param info
		 * @return 0为未下载，-1为恢复出厂设置状态，其余表示已下载密钥
		 */
		public static byte getPersonalizationState(DeviceInfoData info) {
			// Returns the raw byte. toDeviceInfo treats 0xFF (byte -1) as factory state and reads
			// bits 0x01, 0x02 and 0x04 as the main, working and DUKPT key flags.
			return info.personalizationState;
		}

		@CommandField(description = "设备状态", index = 2, maxLen = 1, minLen = 1, codec = IntegerType.class)
		private Integer deviceState;

		/**
		 * Bits are numbered 1 to 8 from the left of the low byte; subtraction binds before the
		 * shift. For example, bit 1 shifts by 7 and tests 0x80, while bit 8 shifts by 0 and tests
		 * 0x01, so deviceState 0x90 has bits 1 and 4 set. A null deviceState throws, so every
		 * capability flag built on this method throws when that field was not decoded.
		 */
		private boolean testStateBit(int bit) {
			if (deviceState == null) {
				throw new UnsupportedOperationException("hardware not support this method yet!");
			}
			return ((deviceState >> 8 - bit) & 0x00000001) == 1;
		}

		/**
		 * 判断设备状态是否符合bit所标示位置为1
		 *
		 * @param info
		 * @param bit  为8bit取值范围从左向右
		 * @return
		 */
		public static boolean isStateBitSet(DeviceInfoData info, int bit) {
			// The view maps bits to features as follows: 1 audio, 2 Bluetooth, 3 offline, 4
			// magnetic card, 5 IC card, 6 QuickPass, 7 print, 8 LCD.
			return info.testStateBit(bit);
		}

		@CommandField(description = "应用版本", index = 1, maxLen = 1, minLen = 1, codec = ByteType.class)
		private byte appVersion;

		/**
		 * 获取应用版本号
		 *
		 * @param info
		 * @return 二进制字节表示的应用版本号
		 */
		public static byte getAppVersion(DeviceInfoData info) {
			return info.appVersion;
		}

		@CommandField(description = "客户序列号（CSN）", index = 3, maxLen = 24, codec = ByteArrayCodec.class)
		private byte[] csn;

		/**
		 * 获取客户设备CSN
		 *
		 * @param info
		 * @return 序列号的二进制表示
		 */
		public static byte[] getCsn(DeviceInfoData info) {
			return info.csn;
		}

		@CommandField(description = "密钥序列号（KSN）", index = 4, maxLen = 40, codec = ByteArrayCodec.class)
		private byte[] ksn;

		/**
		 * 获取设备加密序列号（KSN）
		 *
		 * @param info
		 * @return KSN数据
		 */
		public static byte[] getKsn(DeviceInfoData info) {
			return info.ksn;
		}

		@CommandField(description = "产品ID", index = 5, maxLen = 2, minLen = 2, codec = ByteArrayCodec.class)
		private byte[] pid;

		/**
		 * 获取产品ID
		 *
		 * @param info
		 * @return
		 */
		public static byte[] getPid(DeviceInfoData info) {
			return info.pid;
		}

		@CommandField(description = "附加信息域", index = 6, maxLen = 40, codec = ByteArrayCodec.class)
		private byte[] extInfo;

		/**
		 * Read once when the class loads and may be null. Every config-based flag checks the
		 * length before taking a substring, so a short or missing string falls back to that flag's
		 * default.
		 */
		private static String CONFIG = NlBuild.VERSION.NL_HARDWARE_CONFIG;

		/**
		 * 获取系统提供的硬件配置字符串，可能为null
		 *
		 * @return
		 */
		public static String getConfig() {
			return CONFIG;
		}

		/**
		 * Each response owns one serializer, which getPID uses to map the two PID bytes.
		 */
		private final DeviceTypeSerializer deviceTypeSerializer = new DeviceTypeSerializer();

		public static DeviceTypeSerializer getDeviceTypeSerializer(DeviceInfoData info) {
			return info.deviceTypeSerializer;
		}

		public DeviceInfo toDeviceInfo() {
			return new DeviceInfo() {
				@Override
				public String getAppVer() {
					// %02X formats a negative Byte as its unsigned value, so 0x1A gives "1A" and
					// -1 gives "FF".
					return String.format("%02X", getAppVersion(DeviceInfoData.this));
				}

				@Override
				public String getBootVersion() {
					return "";
				}

				@Override
				public String getCSN() {
					// Returns null when no CSN was decoded; otherwise returns its hex text.
					return getCsn(DeviceInfoData.this) == null ? null : ISOUtils.hexString(getCsn(DeviceInfoData.this));
				}

				@Override
				public byte[] getCSNData() {
					return getCsn(DeviceInfoData.this);
				}

				@Override
				public String getCustomSN() {
					return null;
				}

				@Override
				public String getCustomerID() {
					// Kept as the result when the reflective lookup throws, and also passed as the
					// property default.
					String out = "unkonwn";
					try {
						//利用反射调用android内部的方法
						Class c = Class.forName("android.os.SystemProperties");
						Method md;
						md = c.getMethod("get",String.class,String.class);
						// SystemProperties.get is static, so the receiver argument is ignored.
						out = (String)md.invoke(c, "ro.build.customer_id", "unkonwn");
					} catch (Exception e) {
						e.printStackTrace();
						logger.error("fetch customer_id failed!" + e.getMessage());
					}
					return out;
				}

				@Override
				public String getFirmwareVer() {
					return "";
				}

				@Override
				public String getKSN() {
					return getKsn(DeviceInfoData.this) == null ? null : ISOUtils.hexString(getKsn(DeviceInfoData.this));
				}

				@Override
				public byte[] getKSNData() {
					return getKsn(DeviceInfoData.this);
				}

				@Override
				public String getModel() {
					return android.newland.os.NlBuild.VERSION.MODEL;
				}

				@Override
				public DeviceType getPID() {
					// A missing PID, or any exception from the serializer, yields UNKNOWN instead
					// of propagating.
					if (getPid(DeviceInfoData.this) == null) {
						return DeviceType.UNKNOWN;
					}
					try {
						return (DeviceType) getDeviceTypeSerializer(DeviceInfoData.this).deserialize(getPid(DeviceInfoData.this), 0, 2);
					} catch (Exception e) {
						return DeviceType.UNKNOWN;
					}
				}

				@Override
				public byte[] getPIDNums() {
					return getPid(DeviceInfoData.this);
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
					// Requires bit 0x04 and also a non-factory state, so 0xFF reports no keys even
					// though every bit is set.
					return ((getPersonalizationState(DeviceInfoData.this) & 0x04) != 0) && !isFactoryModel();
				}

				@Override
				public boolean isFactoryModel() {
					// The byte widens to int, so only 0xFF (-1) equals 0xffffffff. For example,
					// state 0x05 gives main key and DUKPT true, working key false, factory false.
					return getPersonalizationState(DeviceInfoData.this) == 0xffffffff;
				}

				@Override
				public boolean isMainkeyLoaded() {
					return ((getPersonalizationState(DeviceInfoData.this) & 0x01) != 0) && !isFactoryModel();
				}

				@Override
				public boolean isSupport232Port() {
					// Reads characters 28–29 of the config string: "01" or "03" means an RS-232
					// port. The pinpad check uses the same slot with "02" or "03", so "03" sets
					// both.
					if (getConfig() != null && getConfig().length() >= 30) {
						String support232 = getConfig().substring(28, 30);
						if ("01".equals(support232) || "03".equals(support232)) {
							return true;
						}
					}
					return false;
				}

				@Override
				public boolean isSupportAudio() {
					return isStateBitSet(DeviceInfoData.this, 1);
				}

				@Override
				public boolean isSupportBlueTooth() {
					return isStateBitSet(DeviceInfoData.this, 2);
				}

				@Override
				public boolean isSupportCamera() {
					// Defaults to true when the config string is null or shorter than 16; it is
					// false only when characters 14–15 are "FF". Ethernet, SAM and USB follow the
					// same rule at their own slots.
					return getConfig() == null || getConfig().length() < 16 || !"FF".equals(getConfig().substring(14, 16));
				}

				@Override
				public boolean isSupportCashBox() {
					// Unlike most config flags, this one defaults to false and is true only when
					// characters 24–25 are exactly "01".
					if (getConfig() != null && getConfig().length() >= 26 && "01".equals(getConfig().substring(24, 26))) {
						return true;
					}
					return false;
				}

				@Override
				public boolean isSupportEthernet() {
					return getConfig() == null || getConfig().length() < 24 || !"FF".equals(getConfig().substring(22, 24));
				}

				@Override
				public boolean isSupportGPS() {
					// Defaults to true; characters 10–11 equal to "00", not "FF", turn GPS off.
					return getConfig() == null || getConfig().length() < 12 || !"00".equals(getConfig().substring(10, 12));
				}

				@Override
				public boolean isSupportICCard() {
					return isStateBitSet(DeviceInfoData.this, 5);
				}

				@Override
				public boolean isSupportLCD() {
					return isStateBitSet(DeviceInfoData.this, 8);
				}

				@Override
				public boolean isSupportMagCard() {
					return isStateBitSet(DeviceInfoData.this, 4);
				}

				@Override
				public boolean isSupportOffLine() {
					return isStateBitSet(DeviceInfoData.this, 3);
				}

				@Override
				public boolean isSupportPinpadPort() {
					if (getConfig() != null && getConfig().length() >= 30) {
						String supportPinpadPort = getConfig().substring(28, 30);
						if ("02".equals(supportPinpadPort) || "03".equals(supportPinpadPort)) {
							return true;
						}
					}
					return false;
				}

				@Override
				public boolean isSupportPrint() {
					return isStateBitSet(DeviceInfoData.this, 7);
				}

				@Override
				public boolean isSupportQuickPass() {
					return isStateBitSet(DeviceInfoData.this, 6);
				}

				@Override
				public boolean isSupportSam() {
					return getConfig() == null || getConfig().length() < 28 || !"FF".equals(getConfig().substring(26, 28));
				}

				@Override
				public boolean isSupportUSB() {
					return getConfig() == null || getConfig().length() < 32 || !"FF".equals(getConfig().substring(30, 32));
				}

				@Override
				public boolean isWorkingkeyLoaded() {
					return ((getPersonalizationState(DeviceInfoData.this) & 0x02) != 0) && !isFactoryModel();
				}

				@Override
				public String toString() {
					// Calls the state-bit flags, so building this string throws when deviceState
					// was not decoded.
					String sn = "sn:" + getSN() + ",";
					String isFactoryModel = "isFactoryModel:" + isFactoryModel() + ",";
					String isMainkeyLoaded = "isMainkeyLoaded:" + isMainkeyLoaded() + ",";
					String isWorkingkeyLoaded = "isWorkingkeyLoaded:" + isWorkingkeyLoaded() + ",";
					String isDUKPTkeyLoaded = "isDUKPTkeyLoaded" + isDUKPTkeyLoaded() + ",";
					String udid = "udid:" + getUdid() + ",";
					String appVer = "appVer:" + getAppVer() + ",";
					String csn = "csn:" + getCSN() + ",";
					String ksn = "ksn:" + getKSN() + ",";
					String pid = "pid:" + getPID() + ",";
					String model = "model:" + getModel() + ",";
					String vid = "vid:" + getVID() + ",";
					String customSN = "customSN:" + getCustomSN() + ",";
					String isSupportAudio = "isSupportAudio:" + isSupportAudio() + ",";
					String isSupportBlueTooth = "isSupportBlueTooth:" + isSupportBlueTooth() + ",";
					String isSupportUSB = "isSupportUSB:" + isSupportUSB() + ",";
					String isSupportMagCard = "isSupportMagCard:" + isSupportMagCard() + ",";
					String isSupportICCard = "isSupportICCard:" + isSupportICCard() + ",";
					String isSupportQuickPass = "isSupportQuickPass:" + isSupportQuickPass() + ",";
					String isSupportPrint = "isSupportPrint:" + isSupportPrint() + ",";
					String isSupportLCD = "isSupportLCD:" + isSupportLCD() + ",";
					String firmwareVer = "firmwareVer:" + getFirmwareVer() + "]";
					return "deviceInfo:[" + sn + isFactoryModel + isMainkeyLoaded + isWorkingkeyLoaded
							+ isDUKPTkeyLoaded + udid + appVer + csn + ksn + pid + model + vid + customSN + isSupportAudio
							+ isSupportBlueTooth + isSupportUSB + isSupportMagCard + isSupportICCard + isSupportQuickPass
							+ isSupportPrint + isSupportLCD + firmwareVer;
				}
			};
		}
	}

	/**
	 * 设备PID（DeviceID）序列化
	 */
	public static class DeviceTypeSerializer implements Serializer {
		/* (non-Javadoc)
		 * @see com.newland.mtypex.codec.Serializer#deserialize(byte[], int, int)
		 */
		@Override
		public Object deserialize(byte[] maxLenBuff, int offset, int length) {
			// Compares the whole buffer, not the offset and length window, against each known PID
			// constant in turn and returns the first match. A buffer that matches none, including
			// a null one, gives UNKNOWN.
			if (Arrays.equals(Const.PidLists.ME30, maxLenBuff)) {
				return DeviceType.ME30;
			} else if (Arrays.equals(Const.PidLists.ME31, maxLenBuff)) {
				return DeviceType.ME31;
			} else if (Arrays.equals(Const.PidLists.ME11, maxLenBuff)) {
				return DeviceType.ME11;
			} else if (Arrays.equals(Const.PidLists.IM81, maxLenBuff)) {
				return DeviceType.IM81;
			} else if (Arrays.equals(Const.PidLists.ME30C, maxLenBuff)) {
				return DeviceType.ME30C;
			} else if (Arrays.equals(Const.PidLists.ME30S, maxLenBuff)) {
				return DeviceType.ME30S;
			} else if (Arrays.equals(Const.PidLists.ME31_NEW, maxLenBuff)) {
				return DeviceType.ME31_NEW;
			} else {
				return DeviceType.UNKNOWN;
			}
		}

		/* (non-Javadoc)
		 * @see com.newland.mtypex.codec.Serializer#serialize(java.lang.Object)
		 */
		@Override
		public byte[] serialize(Object obj) {
			// Only decoding is supported; any attempt to encode a DeviceType fails here.
			throw new UnsupportedOperationException("not support this method!");
		}
	}
}
