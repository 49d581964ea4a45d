/*
 * Turns a card-read response into named fields. For commands 32777 and 32793, loadFromMessageRecv
 * parses the tagged payload with the inherited loadFromRecv and copies each Tag into a field.
 * Numeric tags go through GetInt, text tags through GetString, and binary tags through
 * GetStringHex2Asc. For tapped cards from manufacturer IDs 0x0c or 0x17, it also clears a nonzero
 * TVR (tag 95) inside the IC data. Finally it trims plain tracks to their stated lengths. isSucc,
 * getCartTypeName and toString then summarize the loaded state for callers.
 */
package com.mf.mpos.pub.result;

import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.EmvTagDef;
import com.mf.mpos.pub.EmvTlvData;
import com.mf.mpos.util.Misc;
import com.dorvafen.message.MessageResponse;

import java.util.Locale;

/**
 * 读卡返回结果类
 *
 *
 */
public class ReadCardResult extends CommTLVResult {
	private static final String TAG = "ReadCardResult";
	/**
	 * 卡类型（0：取消，1：刷卡，2：插卡，3：挥卡，4：强制插IC卡）
	 */
	public int cardType;
	/**
	 * 磁道数据是否为明文
	 */
	public boolean trackisplain;
	/**
	 * 磁卡主账号
	 */
	public String pan;
	/**
	 * 磁卡过期信息
	 */
	public String expData;
	/**
	 * 磁卡服务代码
	 */
	public String serviceCode;
	/**
	 * 磁道二信息长度
	 */
	public int track2Len;
	/**
	 * 磁道三信息长度
	 */
	public int track3Len;
	/**
	 * 磁道二信息
	 */
	public String track2;
	/**
	 * 磁道三信息
	 */
	public String track3;
	/**
	 * 磁卡的加密随机数
	 */
	public String randomdata;
	/**
	 * 磁卡的加密随机数:Hex编码下的数据
	 */
	public String randomDataHex;

	/**
	 * Loaded from tag 0x0a as an integer; it is 0 when the tag is absent.
	 */
	public int plaintlen;

	/**
	 * IC卡数据
	 */
	public String icData;
	/**
	 * 是否是fallback交易
	 */
	public boolean fallback;
	/**
	 * 错误码 fallback交易失败的错误原因
	 */
	public int fallback_error;
	/**
	 * 密码长度
	 */
	public int pinLen;
	/**
	 * 加密后的密码
	 */
	public String pinblock;
	/**
	 * 卡序列号
	 */
	public String pansn;
	/**
	 * 终端序列号
	 */
	public String ksn;
	/**
	 * 刷卡的mac值
	 */
	public String mac;
	/**
	 * 校验mac的计算因子
	 */
	public String macrandom;
	/**
	 * 银行卡名
	 */
	public String cardname;
	/**
	 * 加密的主账号
	 */
	public String encPAN;
	/**
	 * pin的ksn
	 */
	public String pin_ksn;
	/**
	 * ic的ksn
	 */
	public String ic_ksn;
	/**
	 * mac的ksn
	 */
	public String mac_ksn;
	/**
	 * mag_ksn的ksn
	 */
	public String mag_ksn;
	/**
	 * 加密的主账号
	 */
	public String encryptPan;
	/**
	 * 电子签名数据
	 */
	public String signData;
	/**
	 * 扫码内容
	 */
	public String scanCode;
	/**
	 * 流水号
	 */
	public String traceNo;
	/**
	 * POS输入的交易金额
	 */
	public String posInputAmount;
	/**
	 * 交易金额
	 */
	private long amount;
	/**
	 * IC卡的交易类型
	 */
	public String transType;

	/**
	 * Loaded from tag 0x21; it is 0 when the tag is absent.
	 */
	public int emvResult;

	/**
	 * loadFromMessageRecv never writes amount; tag 0x1f goes into posInputAmount instead. The
	 * value comes only from setAmount.
	 */
	public long getAmount() {
		return amount;
	}

	public String getCartTypeName() {
		String cardTypeName;
		// English labels are used unless the locale's string contains "zh_CN". For example,
		// cardType 7 outside that locale gives "Card Type:7".
		if (!Controler.locale.toString().contains(Locale.CHINA.toString())) {
			switch (cardType) {
				case 0:
					cardTypeName = "Canceled";
					break;
				case 1:
					cardTypeName = "Swipe card";
					break;
				case 2:
					cardTypeName = "Insert card";
					break;
				case 3:
					cardTypeName = "Swing card";
					break;
				case 4:
					cardTypeName = "Force IC";
					break;
				case 5:
					cardTypeName = "Timeout";
					break;
				case 6:
					cardTypeName = "Error";
					break;
				default:
					cardTypeName = String.format("Card Type:%d", cardType);
					break;
			}
		} else {
			switch (cardType) {
				case 0:
					cardTypeName = "取消";
					break;
				case 1:
					cardTypeName = "刷卡";
					break;
				case 2:
					cardTypeName = "插卡";
					break;
				case 3:
					cardTypeName = "挥卡";
					break;
				case 4:
					cardTypeName = "强制IC卡";
					break;
				case 5:
					cardTypeName = "超时";
					break;
				case 6:
					cardTypeName = "读卡错误";
					break;
				default:
					cardTypeName = String.format("用卡类型:%d", cardType);
					break;
			}
		}
		return cardTypeName;
	}

	/**
	 * Swaps codes 6 and 8 and passes every other code through: 6 gives 8, 8 gives 6, and 3 gives
	 * 3.
	 */
	public int getCcardTypeCode() {
		if (cardType == 6) {
			return 8;
		} else if (cardType == 8) {
			return 6;
		} else {
			return cardType;
		}
	}

	public int getFallback_error() {
		return fallback_error;
	}

	public String getPsamID() {
		// Returns the last 16 characters of a ksn longer than 16. A 20-character ksn yields
		// characters 4 to 19. A null ksn, or one of 16 characters or fewer, yields an empty
		// string.
		if ((ksn != null) && (ksn.length() > 16)) {
			return ksn.substring(ksn.length() - 16);
		} else {
			return "";
		}
	}

	public String getTrack2_byLen() {
		// Cuts track2 to track2Len characters when it is longer. A 40-character track with
		// track2Len 37 keeps the first 37; a null track is returned as is.
		if ((track2 != null) && (track2.length() > track2Len)) {
			return track2.substring(0, track2Len);
		} else {
			return track2;
		}
	}

	public String getTrack3_byLen() {
		// Does the same as getTrack2_byLen, using track3 and track3Len.
		if ((track3 != null) && (track3.length() > track3Len)) {
			return track3.substring(0, track3Len);
		} else {
			return track3;
		}
	}

	/**
	 * 是否成功
	 *
	 * @return true：成功 false：失败
	 */
	public boolean isSucc() {
		boolean bRet = false;
		// Only swipe, insert and tap (1, 2, 3) count as success. Cancel, forced IC, timeout and
		// error fail even when communication had no error.
		if((commResult == CommEnum.COMMRET.NOERROR)
				&&((cardType == 1) || (cardType == 2) || (cardType == 3))){
			bRet = true;
		}
		return bRet;
	}

	public void loadFromMessageRecv(MessageResponse message) {
		commResult = message.getCommResult();
		// For any other command, only commResult changes and every parsed field keeps its previous
		// value.
		if ((message.getCommand() == 32777) || (message.getCommand() == 32793)) {
			loadFromRecv(message);
			cardType = GetInt(Tag.cardType);
			pan = GetString(Tag.pan);
			expData = GetString(Tag.expData);
			serviceCode = GetString(Tag.serviceCode);
			track2Len = GetInt(Tag.track2Len);
			track3Len = GetInt(Tag.track3Len);
			track2 = GetStringHex2Asc(Tag.track2);
			track3 = GetStringHex2Asc(Tag.track3);
			randomdata = GetString(Tag.randomdata);
			// Reads the same tag twice: once as a raw string and once as hex text.
			randomDataHex = GetStringHex2Asc(Tag.randomdata);
			plaintlen = GetInt(Tag.plaintlen);
			icData = GetStringHex2Asc(Tag.icData);
			// 挥卡时，若IC数据中的TVR(95)非全零，则将其清零
			if((cardType == 3) && (Controler.s_nManufacturerID == 0x0c || Controler.s_nManufacturerID == 0x17)) {
				// GetBytes returns the array held in tlvs, so zeroing the TVR here also changes
				// the stored value that later GetBytes calls see.
				byte[] byIcData = GetBytes(Tag.icData.toByte());
				byte[] work = byIcData;
				int len = byIcData.length;
				int tlvIdx = 0;
				int tagLen = 0;
				int dataLenLen = 0;
				while (len > 0) {
					EmvTlvData tlv = new EmvTlvData();
					// Each pass advances tlvIdx over the tag, then the length field, then the
					// value. A negative return from either parser stops the scan.
					if ((tagLen = Misc.tlvParseTag(tlv, work, tlvIdx)) < 0) {
						break;
					}
					tlvIdx += tagLen;
					if ((dataLenLen = Misc.tlvParseData(tlv, work, tlvIdx)) < 0) {
						break;
					}
					tlvIdx += dataLenLen;
					// Makes sure the value fits in the remaining bytes before it is compared or
					// overwritten.
					if (tlv.dataLen < 0 || tlv.dataLen > byIcData.length - tlvIdx) {
						break;
					}
					if (tlv.isTag(EmvTagDef.EMV_TAG_95_TM_TVR)) {
						byte[] byTemp = new byte[tlv.dataLen];
						// byTemp is a new zero-filled array of the value length. It serves both as
						// the comparison reference and as the source for the overwrite.
						int nValue = Misc.memcmp(tlv.data, byTemp, tlv.dataLen);//比较是否全零
						if (nValue != 0) {
							// At this point tlvIdx points at the first value byte of tag 95.
							// icData is rebuilt only when bytes actually changed.
							Misc.memcpy(byIcData, tlvIdx, byTemp, 0, tlv.dataLen);
							Log.v(TAG, "change 95:");
							icData = Misc.hex2asc(byIcData, byIcData.length * 2, 0);
						}
						// The scan ends at the first tag 95, whether or not it was zeroed.
						break;
					}
					tlvIdx += tlv.dataLen;
				}
			}
			pansn = GetStringHex2Asc(Tag.pansn);
			fallback = GetBoolean(Tag.fallback);
			pinLen = GetInt(Tag.pinLen);
			pinblock = GetStringHex2Asc(Tag.pinblock);
			ksn = GetString(Tag.ksn);
			mac = GetString(Tag.mac);
			macrandom = GetString(Tag.macrandom);
			trackisplain = GetBoolean(Tag.trackisplain);
			cardname = GetString(Tag.cardname);
			encPAN = GetStringHex2Asc(Tag.encPAN);
			fallback_error = GetInt(Tag.fallback_error);
			ic_ksn = GetStringHex2Asc(Tag.ic_ksn);
			pin_ksn = GetStringHex2Asc(Tag.pin_ksn);
			mac_ksn = GetStringHex2Asc(Tag.mac_ksn);
			mag_ksn = GetStringHex2Asc(Tag.mag_ksn);
			encryptPan = GetStringHex2Asc(Tag.encryptPan);
			/**
			 * 电子签名
			 */
			signData = GetStringHex2Asc(Tag.signData);
			/**
			 * 扫码内容
			 */
			scanCode = GetStringHex2Asc(Tag.scanCode);
			/**
			 * 流水号
			 */
			traceNo = GetStringHex2Asc(Tag.traceNo);
			// Tag 0x1f is kept as hex text here and does not feed the numeric amount field.
			posInputAmount = GetStringHex2Asc(Tag.amount);
			transType = GetStringHex2Asc(Tag.transType);
			emvResult = GetInt(Tag.emvResult);
			/**
			 * 保持压缩后的长度一致。
			 */
			if (trackisplain && (track2 != null) && (track2.length() > track2Len)) {
				track2 = track2.substring(0, track2Len);
			}
			if (trackisplain && (track3 != null) && (track3.length() > track3Len)) {
				track3 = track3.substring(0, track3Len);
			}
		}
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		return ReadCardResult.toString(this);
	}

	/**
	 * Lists only some fields, and unset ones print as "null". The card type label comes from
	 * getCartTypeName, so it depends on the locale.
	 */
	public static String toString(ReadCardResult cardInfo) {
		StringBuffer cardinfoBuffer = new StringBuffer();
		cardinfoBuffer.append("Communication results:" + cardInfo.commResult.toDisplayName() + "\n");
		cardinfoBuffer.append("Card type:" + cardInfo.cardType + "\n");
		cardinfoBuffer.append("Explanation by card type:" + cardInfo.getCartTypeName() + "\n");
		cardinfoBuffer.append("Whether FallBack:" + (cardInfo.fallback ? "Yes" : "No") + "\n");
		cardinfoBuffer.append("Main account:" + cardInfo.pan + "\n");
		cardinfoBuffer.append("Card validity:" + cardInfo.expData + "\n");
		cardinfoBuffer.append("Service code:" + cardInfo.serviceCode + "\n");
		cardinfoBuffer.append("Track 2 length:" + cardInfo.track2Len + "\n");
		cardinfoBuffer.append("Track 2 message:" + cardInfo.track2 + "\n");
		cardinfoBuffer.append("Track 3 length:" + cardInfo.track3Len + "\n");
		cardinfoBuffer.append("Track 3 message:" + cardInfo.track3 + "\n");
		cardinfoBuffer.append("Random data:" + cardInfo.randomdata + "\n");
		cardinfoBuffer.append("Card serial No.:" + cardInfo.pansn + "\n");
		cardinfoBuffer.append("IC card data:" + cardInfo.icData + "\n");
		cardinfoBuffer.append("PIN length:" + cardInfo.pinLen + "\n");
		cardinfoBuffer.append("PIN Ciphertext:" + cardInfo.pinblock + "\n");
		return cardinfoBuffer.toString();
	}

	/**
	 * Each constant's code is the tag byte under which that field's record appears in the response
	 * payload.
	 */
	public enum Tag {
		cardType(0x01),
		pan(0x02),
		expData(0x03),
		serviceCode(0x04),
		track2Len(0x05),
		track3Len(0x06),
		track2(0x07),
		track3(0x08),
		randomdata(0x09),
		plaintlen(0x0a),
		icData(0x0b),
		fallback(0x0c),
		pinLen(0x0d),
		pinblock(0x0e),
		pansn(0x0f),
		ksn(0x10),
		mac(0x11),
		macrandom(0x12),
		encPAN(0x13),
		trackisplain(0x14),
		cardname(0x15),
		fallback_error(0x16),
		pin_ksn(0x17),
		ic_ksn(0x18),
		mag_ksn(0x19),
		mac_ksn(0x1a),
		encryptPan(0x1b),
		signData(0x1c),
		scanCode(0x1d),
		traceNo(0x1e),
		amount(0x1f),
		transType(0x20),
		emvResult(0x21),
		Max(0XFF);

		byte tag;

		/**
		 * Narrows the int code to a byte, so 0xFF is stored as -1.
		 */
		private Tag(int c) {
			this.tag = (byte) c;
		}

		public byte toByte() {
			return tag;
		}
	}
}
