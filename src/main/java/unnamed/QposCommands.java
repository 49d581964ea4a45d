/*
 * Builds device commands as hex strings, turns them into bytes inside Request2 objects, hands each
 * to dev.a and takes the FrameParser that dev.e returns. Each public handler pairs with a private
 * send method: it sends, runs posService.a on the reply and returns early when that gives false,
 * then decodes the reply, mostly as a chain of fields each led by a one-byte length, and passes
 * the values to a posService callback. Instance fields carry state between steps: the transaction
 * send methods leave one chosen reply byte in allData or oneData for their handlers to branch on,
 * and handleRsaSessionKeys keeps the PIN key pair from one call so a later call can report it
 * beside the data-card pair. The RSA path decrypts a block from the reply with DES under
 * defaultKey and encrypts the result under an RSA public key built from that same reply.
 */
package unnamed;

import com.gardazo.xnpos.QPOSService;
import com.gardazo.xnpos.QPOSService.DoTradeResult;
import com.gardazo.xnpos.QPOSService.DoTransactionType;
import com.gardazo.xnpos.bl;
import com.gardazo.xnpos.s;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Hashtable;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Each instance reports to the one service given at construction; the string fields start empty
 * and carry reply data from one method, or one call, to the next.
 */
public class QposCommands {
	/**
	 * Set by sendTransactionIndex to the index given for GetOne or ClearOne.
	 */
	private int lastIndex = 0;
	/**
	 * DES key that desDecrypt uses in handleRsaSessionKeys before RSA encryption; DES needs it to
	 * stay 8 bytes long.
	 */
	public byte[] defaultKey = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	/**
	 * pinKey and pinKcv hold the RSA-encrypted key as hex and its check value from a
	 * handleRsaSessionKeys call made while posService.ak() was true; the false-branch call reports
	 * them later.
	 */
	private String pinKey = "";
	/**
	 * dataCardKey and dataCardKcv hold the same pair from the call made while posService.ak() was
	 * false.
	 */
	private String dataCardKey = "";
	private String pinKcv = "";
	private String dataCardKcv = "";
	/**
	 * Text region string from the latest successful handleRsaSessionKeys reply.
	 */
	private String rsaRegString = "";
	private String reserved = "";
	/**
	 * Second-to-last data byte of a GetAll reply as two hex digits, read by
	 * handleTransactionResult.
	 */
	private String allData = "";
	/**
	 * Data byte 10 (hex characters 20 and 21) of a GetOne or GetOneByBatchID reply; the handlers
	 * pick how to decode the reply by its value.
	 */
	private String oneData = "";
	/**
	 * Hex of the whole reply from the latest handleSendResult whose reply passed posService.a.
	 */
	private String lastData = "";
	/**
	 * Target of every result callback and of the a check that gates each handler.
	 */
	private QPOSService posService;

	public QposCommands(QPOSService service) {
		this.posService = service;
	}

	/**
	 * Hex digits without a sign parse to nonnegative values, which the default KeyFactory turns
	 * into an RSA public key; any failure is printed and yields null, which handleRsaSessionKeys
	 * passes on to rsaEncrypt unchanged.
	 */
	private RSAPublicKey buildPublicKey(String modulus, String exponent) {
		BigInteger N = new BigInteger(modulus, 16);
		BigInteger E = new BigInteger(exponent, 16);
		RSAPublicKeySpec rsaPubKeySpec = new RSAPublicKeySpec(N, E);
		RSAPublicKey pubKey;

		try {
			KeyFactory rsaKeyFac = KeyFactory.getInstance("RSA");
			pubKey = (RSAPublicKey) rsaKeyFac.generatePublic(rsaPubKeySpec);
		} catch (Exception e) {
			pubKey = null;
			e.printStackTrace();
		}
		return pubKey;
	}

	/**
	 * Single DES in ECB mode through a fresh BouncyCastle provider instance with no padding, so
	 * data must be a multiple of 8 bytes or the cipher throws IllegalBlockSizeException; without
	 * padding the output buffer is exactly data.length, so 16 bytes in gives two decrypted blocks
	 * out.
	 */
	public static byte[] desDecrypt(byte[] key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException, ShortBufferException {

		// DES algorithm
		SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
		// "算法/模式/补码方式"
		Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding", new BouncyCastleProvider());
		cipher.init(Cipher.DECRYPT_MODE, secretKey);

		byte[] plainText = new byte[cipher.getOutputSize(data.length)];

		// update writes the whole blocks it can and returns their byte count; doFinal then writes
		// any rest at that offset in the same array.
		int ctLength = cipher.update(data, 0, data.length, plainText, 0);
		cipher.doFinal(plainText, ctLength);

		return plainText;
	}

	/**
	 * The first payload byte chooses the operation: 00 Clear, 01 GetAll, 02 GetOne, 03 ClearOne,
	 * 04 ClearLast, with GetOne and ClearOne followed by the index as four bytes. After the reply
	 * passes posService.a, GetAll and GetOne also store the byte their handler needs.
	 */
	private FrameParser sendTransactionIndex(bl dev, DoTransactionType method, int index) {
		Request2 request;
		String lengthStr = "";
		String indexStr = "";
		switch (method) {
		case Clear:
			method = DoTransactionType.Clear;
			lengthStr = "00";
			break;
		case GetAll:
			lengthStr = "01";
			break;
		case GetOne:
			// Pads the hex index to eight digits for indexes below 256: 5 gives 0200000005 and 20
			// gives 0200000014. A negative index matches neither branch and leaves the payload
			// empty.
			if (index >= 0 && index < 16) {
				lengthStr = "020000000" + Integer.toHexString(index);
			} else if (index >= 16) {
				lengthStr = "02000000" + Integer.toHexString(index);
			}
			lastIndex = index;
			method = DoTransactionType.GetOne;
			Logger.logDebug("p: " + lengthStr);
			break;
		case ClearOne:
			if (index >= 0 && index < 16) {
				lengthStr = "030000000" + Integer.toHexString(index);
			} else if (index >= 16) {
				lengthStr = "03000000" + Integer.toHexString(index);
			}
			lastIndex = index;
			method = DoTransactionType.ClearOne;
			break;
		case ClearLast:
			method = DoTransactionType.ClearLast;
			lengthStr = "04";
			break;
		default:
			break;
		}
		indexStr = lengthStr;
		request = new Request2(0x17, 0xB0, 10, ByteUtils.hexToBytes(indexStr));

		// Returns null when posService.a gives false; handleTransactionResult then runs its own
		// check on that null.
		dev.a(request);
		FrameParser sp = dev.e(30);
		boolean error = posService.a(sp);
		if (!error)
			return null;

		Logger.logError("DoTransactionType end");
		if (method == DoTransactionType.GetAll) {
			allData = ByteUtils.bytesToHex(sp.getData());
			int len1 = allData.length();

			// Keeps the second-to-last data byte: data ending AB CD gives hex ending ABCD, and
			// substring(len-4, len-2) is AB. Data shorter than two bytes makes substring throw.
			allData = allData.substring(len1 - 4, len1 - 2);
		} else if (method == DoTransactionType.GetOne) {
			oneData = ByteUtils.bytesToHex(sp.getData());
			// Data must be at least 11 bytes for this slice; the two digits choose the decode path
			// in handleTransactionResult.
			oneData = oneData.substring(20, 22);
			Logger.logDebug("dataOne: " + oneData);

		}
		return sp;

	}

	/**
	 * Batch-ID form of the same command: 05 clears and 06 fetches by ID, followed by a one-byte
	 * length and the ID bytes. dataBatchID is hex, so its byte count is half its length: 31323334
	 * gives 04 and the fetch payload 060431323334. Any other method leaves the payload empty.
	 */
	private FrameParser sendTransactionData(bl dev, DoTransactionType method, String dataBatchID) {
		Request2 request;
		String lengthStr = "";
		String indexStr = "";
		String dataStrLen = Integer.toHexString(dataBatchID.length() / 2);
		if ((dataStrLen.length() % 2) == 1) {
			dataStrLen = "0" + dataStrLen;
		}
		switch (method) {
		case ClearOneByBatchID:
			lengthStr = "05" + dataStrLen + dataBatchID;

			break;
		case GetOneByBatchID:

			lengthStr = "06" + dataStrLen + dataBatchID;

			break;
		default:
			break;
		}
		indexStr = lengthStr;
		request = new Request2(0x17, 0xB0, 10, ByteUtils.hexToBytes(indexStr));

		dev.a(request);
		FrameParser sp = dev.e(30);
		boolean error = posService.a(sp);
		if (!error)
			return null;

		Logger.logError("DoTransactionType end");

		// Same byte-10 pick as the GetOne path, read by handleTransactionResultByBatch.
		if (method == DoTransactionType.GetOneByBatchID) {
			oneData = ByteUtils.bytesToHex(sp.getData());
			oneData = oneData.substring(20, 22);
			Logger.logDebug("dataOne: " + oneData);

		}
		return sp;

	}

	/**
	 * Prefixes the hex data with 0000, the caller's pktLen and len strings, and the data's byte
	 * count as four hex digits; timeout goes to both Request2 and dev.e. Data A1B2C3 is 3 bytes,
	 * so the count is 0003; 300 bytes gives 012C.
	 */
	private FrameParser sendPacketWithLength(bl dev, String data, String pktLen, String len, int timeout) {
		Request2 request;
		String dataLen;
		int dataStrLen = data.length() / 2;
		if (dataStrLen >= 0 && dataStrLen < 16) {
			dataLen = "000" + Integer.toHexString(dataStrLen);
		} else if (dataStrLen >= 16 && dataStrLen < 256) {
			dataLen = "00" + Integer.toHexString(dataStrLen);
		} else if (dataStrLen >= 256 && dataStrLen < 4096) {
			dataLen = "0" + Integer.toHexString(dataStrLen);
		} else {
			dataLen = Integer.toHexString(dataStrLen);
		}
		data = "0000" + pktLen + len + dataLen + data;
		Logger.logInfo("++++++++=data:" + data);
		request = new Request2(0x11, 0x21, timeout, ByteUtils.hexToBytes(data));
		dev.a(request);
		return dev.e(timeout);
	}

	/**
	 * The hex data goes in as given, with no length prefix.
	 */
	private FrameParser sendCommandWithData(bl dev, String data) {
		Request2 request;
		request = new Request2(0x11, 0x41, 30, ByteUtils.hexToBytes(data));
		dev.a(request);
		return dev.e(30);
	}

	/**
	 * Request with no payload; handleKsnResponse decodes its reply.
	 */
	private FrameParser sendQueryCommand(bl dev) {
		Request2 request;
		request = new Request2(0x11, 0x40, 5);
		dev.a(request);
		return dev.e(5);
	}

	/**
	 * data must already be hex; same codes as sendShortDataCommand but with 60 in place of 30.
	 */
	private FrameParser sendDataCommand(bl dev, String data) {
		String hex = "";
		if (data != null && !"".equals(data)) {
			hex = ByteUtils.bytesToHex(data.getBytes());
		}
		byte[] cfg = ByteUtils.hexToBytes(data);
		Request2 request;
		request = new Request2(0x30, 0x60, 60, cfg);

		dev.a(request);
		return dev.e(60);
	}

	/**
	 * Payload-free request whose reply handleDeviceInfo decodes.
	 */
	private FrameParser sendStatusQuery(bl dev) {
		Request2 request;
		request = new Request2(0x11, 0x30, 5);
		dev.a(request);
		return dev.e(5);
	}

	private FrameParser sendShortDataCommand(bl dev, String data) {
		Request2 request;
		request = new Request2(0x30, 0x60, 30, ByteUtils.hexToBytes(data));

		dev.a(request);
		return dev.e(30);
	}

	/**
	 * Appends the timeout as two hex digits to 00C8: 5 gives 00C805 and 30 gives 00C81e.
	 */
	private FrameParser sendTimeoutCommand(bl dev, int timeout) {
		String lengthStr = "";
		String indexStr = "";
		Request2 request;

		if (timeout >= 0 && timeout < 16) {
			lengthStr = "00C80" + Integer.toHexString(timeout);

		} else {
			lengthStr = "00C8" + Integer.toHexString(timeout);
		}
		indexStr = lengthStr;
		request = new Request2(0x17, 0x90, 10, ByteUtils.hexToBytes(indexStr));

		dev.a(request);
		return dev.e(10);
	}

	/**
	 * The one int goes to both Request2 and dev.e; no payload is sent.
	 */
	private FrameParser sendIndexedCommand(bl dev, int index) {
		Request2 request;
		request = new Request2(0x17, 0x70, index);

		dev.a(request);
		return dev.e(index);
	}

	/**
	 * Same shape as sendIndexedCommand with codes 0x10/0x00; handlePosInfo and queryPosInfo decode
	 * the reply.
	 */
	private FrameParser sendPosInfoCommand(bl dev, int index) {
		Request2 request;
		request = new Request2(0x10, 0x00, index);

		dev.a(request);
		return dev.e(index);
	}

	// index:00 00 00 00
	private FrameParser sendIntCommand4(bl dev, int index) {
		String indexByte = Integer.toHexString(index);
		byte[] cfList = new byte[4];

		byte[] inBytes = ByteUtils.intToHexBytes(index);
		if (inBytes.length <= 4) {
			switch (inBytes.length) {
			case 1:
				cfList[0] = (byte) 0;
				cfList[1] = (byte) 0;
				cfList[2] = (byte) 0;
				cfList[3] = inBytes[0];
				break;
			case 2:
				cfList[0] = (byte) 0;
				cfList[1] = (byte) 0;
				cfList[2] = inBytes[0];
				cfList[3] = inBytes[1];
				break;
			case 3:
				cfList[0] = (byte) 0;
				cfList[1] = inBytes[0];
				cfList[2] = inBytes[1];
				cfList[3] = inBytes[2];
				break;
			case 4:
				cfList = inBytes;
				break;
			default:
				break;
			}

		} else {
			cfList[0] = inBytes[0];
			cfList[1] = inBytes[1];
			cfList[2] = inBytes[2];
			cfList[3] = inBytes[3];
		}
		Request2 request;
		request = new Request2(0x22, 0x70, 5, cfList);

		dev.a(request);
		return dev.e(5);
	}

	/**
	 * Same four-byte padding as sendIntCommand4, sent with codes 0x22/0x90.
	 */
	private FrameParser sendIntCommandAlt(bl dev, int index) {
		String indexByte = Integer.toHexString(index);
		byte[] cfList = new byte[4];

		byte[] inBytes = ByteUtils.intToHexBytes(index);
		if (inBytes.length <= 4) {
			switch (inBytes.length) {
			case 1:
				cfList[0] = (byte) 0;
				cfList[1] = (byte) 0;
				cfList[2] = (byte) 0;
				cfList[3] = inBytes[0];
				break;
			case 2:
				cfList[0] = (byte) 0;
				cfList[1] = (byte) 0;
				cfList[2] = inBytes[0];
				cfList[3] = inBytes[1];
				break;
			case 3:
				cfList[0] = (byte) 0;
				cfList[1] = inBytes[0];
				cfList[2] = inBytes[1];
				cfList[3] = inBytes[2];
				break;
			case 4:
				cfList = inBytes;
				break;
			default:
				break;
			}

		} else {
			cfList[0] = inBytes[0];
			cfList[1] = inBytes[1];
			cfList[2] = inBytes[2];
			cfList[3] = inBytes[3];
		}
		Request2 request;
		request = new Request2(0x22, 0x90, 10, cfList);

		dev.a(request);
		return dev.e(5);
	}

	// index:01 01
	private FrameParser sendShortCommand(bl dev, int index) {
		byte[] cfList = new byte[2];

		byte[] inBytes = ByteUtils.intToHexBytes(index);
		if (inBytes.length <= 1) {
			cfList[0] = (byte) 0;
			cfList[1] = inBytes[0];
		} else {
			cfList[0] = inBytes[0];
			cfList[1] = inBytes[1];
		}
		Request2 request;

		request = new Request2(0x20, 0xD0, 5, cfList);

		dev.a(request);
		return dev.e(5);
	}

	/**
	 * Payload is 00, indexTMKTPK, the constant 0A18, then key with a one-byte length, and number
	 * and cardNo each with a two-byte length; all inputs are hex and lengths count bytes, so a
	 * 32-digit key gives 10 and a 20-digit number gives 000a. oprCode only picks the branch: for
	 * three empty strings the general form builds 00, 0000, 0000, the same tail as the fixed
	 * string.
	 */
	public FrameParser sendCryptoCommand(bl dev, String indexTMKTPK, String oprCode, String key, String number, String cardNo) {
		String cfg = "";
		String dataStrLen = Integer.toHexString(key.length() / 2);

		if ((dataStrLen.length() % 2) == 1) {
			dataStrLen = "0" + dataStrLen;
		}
		// Padded to four hex digits; five or more digits pass through as they are.
		String keidlen = Integer.toHexString(number.length() / 2);
		if (keidlen.length() == 1) {
			keidlen = "000" + keidlen;
		} else if (keidlen.length() == 2) {
			keidlen = "00" + keidlen;
		} else if (keidlen.length() == 3) {
			keidlen = "0" + keidlen;
		}

		String pinlen = Integer.toHexString(cardNo.length() / 2);
		if (pinlen.length() == 1) {
			pinlen = "000" + pinlen;
		} else if (pinlen.length() == 2) {
			pinlen = "00" + pinlen;
		} else if (pinlen.length() == 3) {
			pinlen = "0" + pinlen;
		}

		if (oprCode.equals("0A")) {
			if (key.equals("") && number.equals("") && cardNo.equals("")) {
				cfg = "00" + indexTMKTPK + "0A180000000000";
			} else {
				cfg = "00" + indexTMKTPK + "0A18" + dataStrLen + key + keidlen + number + pinlen + cardNo;
			}
		} else {
			cfg = "00" + indexTMKTPK + "0A18" + dataStrLen + key + keidlen + number + pinlen + cardNo;
		}

		Request2 request;
		request = new Request2(0x10, 0xF3, 10, ByteUtils.hexToBytes(cfg));

		dev.a(request);
		return dev.e(5);
	}

	/**
	 * Reads four fields, each a length byte and that many bytes, in the order uid, track, EMV,
	 * PIN, and passes them as hex to posService.n. A reply starting 02 AA BB 01 CC gives uid AABB
	 * and moves the offset to 3, whose length byte 01 gives track CC.
	 */
	public void handleKsnResponse(bl dev) {
		FrameParser sp = sendQueryCommand(dev);
		boolean error = posService.a(sp);
		if (!error)
			return;
		Logger.logDebug("ksn : " + ByteUtils.bytesToHex(sp.readBytes(0, sp.getLength())));

		int offset = 0;
		byte k1Len = sp.getByte(offset);
		String uid = ByteUtils.bytesToHex(sp.readBytes(offset + 1, k1Len));
		offset += 1 + k1Len;

		byte k2Len = sp.getByte(offset);
		String trackKsn = ByteUtils.bytesToHex(sp.readBytes(offset + 1, k2Len));
		offset += 1 + k2Len;
		byte k3Len = sp.getByte(offset);
		String emvKsn = ByteUtils.bytesToHex(sp.readBytes(offset + 1, k3Len));
		offset += 1 + k3Len;
		byte k4Len = sp.getByte(offset);
		String pinKsn = ByteUtils.bytesToHex(sp.readBytes(offset + 1, k4Len));

		Hashtable<String, String> result = new Hashtable<String, String>();
		result.put("pinKsn", pinKsn);
		result.put("trackKsn", trackKsn);
		result.put("emvKsn", emvKsn);
		result.put("uid", uid);
		posService.n(result);
	}

	/**
	 * No early return here: the result of posService.a goes straight to posService.J.
	 */
	public void handleCheckResult(bl dev, int index) {
		FrameParser sp = sendShortCommand(dev, index);
		boolean error = posService.a(sp);
		posService.J(error);
	}

	/**
	 * Relies on sendTransactionIndex having set allData or oneData during this same call. On
	 * status 0, GetAll passes allData to W; GetOne decodes by oneData (00 as MCR through
	 * TradeResultHandler, 99 through the s parser and h, 03 or 05 as NFC_OFFLINE, else h(null,
	 * null)); the three clear methods report Q(true). Any nonzero status reports Q(false).
	 */
	public void handleTransactionResult(bl dev, DoTransactionType method, int index) {
		FrameParser sp = sendTransactionIndex(dev, method, index);
		boolean error = posService.a(sp);
		if (!error)
			return;

		if (sp.readStatusByte() == 0) {
			if (method == DoTransactionType.GetAll) {
				posService.W(allData);
			} else if (method == DoTransactionType.GetOne) {
				if (oneData != null && oneData.length() > 0) {
					Logger.logDebug("=====2222" + oneData);
					Logger.logInfo("---------------dataOne go0");
					if (oneData.equals("00")) {
						Logger.logInfo("---------------dataOne 00" + ByteUtils.bytesToHex(sp.getData()));
						new TradeResultHandler(posService).handleTradeResult(DoTradeResult.MCR, sp);
					} else if (oneData.equals("99")) {
						Logger.logInfo("---------------dataOne 99");
						// The reply after its first byte goes to iccParser.b and then iccParser.c;
						// the iccData and tagC entries of the table from c go to h.
						s iccParser = new s(posService);
						iccParser.b(sp.readBytes(1, sp.getLength()));
						Hashtable<String, String> iccEmvTrack = iccParser.c(sp.readBytes(1, sp.getLength()));
						String iccData = iccEmvTrack.get("iccData");
						Logger.logDebug("icc===" + iccData);
						String tagC = iccEmvTrack.get("tagC");
						posService.h(iccData, tagC);
					} else if (oneData.equals("03") || oneData.equals("05")) {
						Logger.logDebug("usstr++++" + ByteUtils.bytesToHex(sp.readBytes(0, sp.getLength())));
						new TradeResultHandler(posService).handleTradeResult(DoTradeResult.NFC_OFFLINE, sp);

					} else {
						posService.h(null, null);
					}
				}

			} else if (method == DoTransactionType.ClearOne || method == DoTransactionType.ClearLast
					|| method == DoTransactionType.Clear) {
				posService.Q(true);
			}
		} else {
			posService.Q(false);
		}

	}

	/**
	 * dataIndex passes through ByteUtils.stringToHexCodes before sendTransactionData counts its
	 * bytes. Decoding mirrors handleTransactionResult, except that the 99 branch hands h the
	 * converted dataIndex in place of tagC and only ClearOneByBatchID reports Q(true).
	 */
	public void handleTransactionResultByBatch(bl dev, DoTransactionType method, String dataIndex) {
		dataIndex = ByteUtils.stringToHexCodes(dataIndex);
		FrameParser sp = sendTransactionData(dev, method, dataIndex);
		boolean error = posService.a(sp);
		if (!error)
			return;

		if (sp.readStatusByte() == 0) {

			if (method == DoTransactionType.ClearOneByBatchID) {
				posService.Q(true);
			} else if (method == DoTransactionType.GetOneByBatchID) {
				if (oneData != null && oneData.length() > 0) {
					Logger.logDebug("=====2222" + oneData);
					Logger.logInfo("---------------dataOne go0");
					if (oneData.equals("00")) {
						new TradeResultHandler(posService).handleTradeResult(DoTradeResult.MCR, sp);
					} else if (oneData.equals("99")) {
						Logger.logInfo("---------------dataOne 99");
						s iccParser = new s(posService);
						iccParser.b(sp.readBytes(1, sp.getLength()));
						Hashtable<String, String> iccEmvTrack = iccParser.c(sp.readBytes(1, sp.getLength()));
						String iccData = iccEmvTrack.get("iccData");
						Logger.logDebug("icc===" + iccData);
						posService.h(iccData, dataIndex);
					} else if (oneData.equals("03") || oneData.equals("05")) {
						Logger.logDebug("usstr++++" + ByteUtils.bytesToHex(sp.readBytes(0, sp.getLength())));
						new TradeResultHandler(posService).handleTradeResult(DoTradeResult.NFC_OFFLINE, sp);
					} else {
						posService.h(null, null);
					}
				}
			}
		} else {
			posService.Q(false);
		}

	}

	/**
	 * v receives true only for status 0; a reply that fails posService.a reports nothing.
	 */
	public void handleShortResult(bl dev, String data) {
		FrameParser sp = sendShortDataCommand(dev, data);
		boolean error = posService.a(sp);

		if (!error)
			return;
		error = sp.readStatusByte() == 0 ? true : false;
		posService.v(error);
	}

	/**
	 * The full reply hex is stored in lastData before the status check, then passed to H on status
	 * 0 and replaced by null otherwise.
	 */
	public void handleSendResult(bl dev, String data, String pktLen, String len, int timeout) {
		FrameParser sp = sendPacketWithLength(dev, data, pktLen, len, timeout);
		boolean error = posService.a(sp);
		if (!error)
			return;
		lastData = ByteUtils.bytesToHex(sp.readBytes(0, sp.getLength()));
		if (sp.readStatusByte() == 0) {
			posService.H(lastData);
		} else {
			posService.H(null);
		}
	}

	/**
	 * Takes and returns hex. addProvider registers BouncyCastle on the first call and returns -1
	 * without change on later ones; getInstance takes the first provider in preference order that
	 * offers the transformation. OAEP with SHA-1 limits input to the modulus size minus 42 bytes,
	 * so 214 bytes for a 2048-bit key.
	 */
	public String rsaEncrypt(RSAPublicKey key, String data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Security.addProvider(new BouncyCastleProvider());
		byte[] dataBytes = ByteUtils.hexToBytes(data);

		// "算法/模式/填充模式"
		Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);// 编码

		// 传入加密数据获得加密之后的数据
		byte[] encrypted = cipher.doFinal(dataBytes);

		return ByteUtils.bytesToHex(encrypted);// 16进制
	}

	/**
	 * Decodes nine fixed length-prefixed fields, then up to six optional ones, each read only
	 * while the offset is still inside the reply, so a shorter reply leaves the later keys empty.
	 * Flag fields become false for the single byte 00 and true otherwise; the battery level is the
	 * ByteUtils.bytesToInt value with " mV" added.
	 */
	public void handleDeviceInfo(bl dev) {

		FrameParser sp = sendStatusQuery(dev);
		boolean error = posService.a(sp);
		if (!error)
			return;
		Logger.logDebug("device info : " + ByteUtils.bytesToHex(sp.readBytes(0, sp.getLength())));

		int offset = 0;
		int spLen = sp.getLength();
		byte k1Len = sp.getByte(offset);
		// Version fields are decoded as text with the platform default charset.
		String bootloaderVersion = new String(sp.readBytes(offset + 1, k1Len));
		offset += 1 + k1Len;

		byte k2Len = sp.getByte(offset);
		String firmwareVersion = new String(sp.readBytes(offset + 1, k2Len));
		offset += 1 + k2Len;
		byte k3Len = sp.getByte(offset);
		String hardwareVersion = new String(sp.readBytes(offset + 1, k3Len));
		offset += 1 + k3Len;
		byte k4Len = sp.getByte(offset);
		Logger.logDebug("batteryLevelLen:" + k4Len);
		String batteryLevel = ByteUtils.bytesToInt(sp.readBytes(offset + 1, k4Len)) + " mV";
		offset += 1 + k4Len;
		byte k5Len = sp.getByte(offset);
		String isCharging = "00".equals(ByteUtils.bytesToHex(sp.readBytes(offset + 1, k5Len))) ? "false" : "true";
		offset += 1 + k5Len;
		byte k6Len = sp.getByte(offset);
		String isUsbConnected = "00".equals(ByteUtils.bytesToHex(sp.readBytes(offset + 1, k6Len))) ? "false" : "true";
		offset += 1 + k6Len;
		byte k7Len = sp.getByte(offset);
		String isSupportedTrack1 = "00".equals(ByteUtils.bytesToHex(sp.readBytes(offset + 1, k7Len))) ? "false" : "true";
		offset += 1 + k7Len;
		byte k8Len = sp.getByte(offset);
		String isSupportedTrack2 = "00".equals(ByteUtils.bytesToHex(sp.readBytes(offset + 1, k8Len))) ? "false" : "true";
		offset += 1 + k8Len;
		byte k9Len = sp.getByte(offset);
		String isSupportedTrack3 = "00".equals(ByteUtils.bytesToHex(sp.readBytes(offset + 1, k9Len))) ? "false" : "true";
		offset += 1 + k9Len;

		String dataEncryptionMode = "";
		if (offset < spLen) {
			byte kALen = sp.getByte(offset);
			dataEncryptionMode = ByteUtils.bytesToHex(sp.readBytes(offset + 1, kALen));
			offset += 1 + kALen;
		}
		Logger.logError("dataEncryptionMode: " + dataEncryptionMode);
		String updateWorkKeyFlag = "";
		if (offset < spLen) {
			byte kBLen = sp.getByte(offset);
			updateWorkKeyFlag = "00".equals(ByteUtils.bytesToHex(sp.readBytes(offset + 1, kBLen))) ? "false" : "true";
			offset += 1 + kBLen;
		}
		String isKeyboard = "";
		if (offset < spLen) {
			byte kCLen = sp.getByte(offset);
			isKeyboard = "00".equals(ByteUtils.bytesToHex(sp.readBytes(offset + 1, kCLen))) ? "false" : "true";
			offset += 1 + kCLen;
		}
		String batteryPercentage = "";
		if (offset < spLen) {
			byte kCLen = sp.getByte(offset);
			// Only the first byte counts; Java bytes are signed, so 0x78 (120) clamps to 100 and
			// bytes 0x80 to 0xFF read negative and clamp to 0.
			byte[] k = sp.readBytes(offset + 1, kCLen);
			byte btype = k[0];
			if (btype > 100) {
				btype = 100;
			} else if (btype < 0) {
				btype = 0;
			}
			batteryPercentage = String.valueOf(btype);

			batteryPercentage = batteryPercentage + "%";
			offset += 1 + kCLen;
		}
		String PCI_firmwareVersion = "";
		if (offset < spLen) {
			byte klen = sp.getByte(offset);
			PCI_firmwareVersion = ByteUtils.bytesToHex(sp.readBytes(offset + 1, klen));
			// Raw bytes go to hex and back to text through ByteUtils.hexToString.
			PCI_firmwareVersion = ByteUtils.hexToString(PCI_firmwareVersion);
			offset += 1 + klen;
		}

		String PCI_hardwareVersion = "";
		if (offset < spLen) {
			byte klen = sp.getByte(offset);
			PCI_hardwareVersion = ByteUtils.bytesToHex(sp.readBytes(offset + 1, klen));
			PCI_hardwareVersion = ByteUtils.hexToString(PCI_hardwareVersion);
			offset += 1 + klen;
		}

		Hashtable<String, String> result = new Hashtable<String, String>();

		result.put("isSupportedTrack1", isSupportedTrack1);
		result.put("isSupportedTrack2", isSupportedTrack2);
		result.put("isSupportedTrack3", isSupportedTrack3);
		result.put("bootloaderVersion", bootloaderVersion);
		result.put("firmwareVersion", firmwareVersion);
		result.put("isUsbConnected", isUsbConnected);
		result.put("isCharging", isCharging);
		result.put("batteryLevel", batteryLevel);
		result.put("hardwareVersion", hardwareVersion);
		// SUB is always reported empty.
		result.put("SUB", "");
		result.put("updateWorkKeyFlag", updateWorkKeyFlag);
		result.put("isKeyboard", isKeyboard);
		result.put("batteryPercentage", batteryPercentage);
		result.put("PCI_hardwareVersion", PCI_hardwareVersion);
		result.put("PCI_firmwareVersion", PCI_firmwareVersion);

		posService.d(result);
	}

	/**
	 * Status 0 reports x(true) and any other status x(false); a reply that fails posService.a
	 * reports nothing.
	 */
	public void handleSetResult(bl dev, String data) {
		FrameParser sp = sendCommandWithData(dev, data);
		boolean error = posService.a(sp);
		if (!error)
			return;

		if (sp.readStatusByte() == 0) {
			posService.x(true);
		} else {
			posService.x(false);
		}
	}

	/**
	 * Reply layout on status 0: a length byte and region text; a two-byte modulus length and the
	 * modulus; a two-byte exponent length and the exponent; a length byte and an encrypted key
	 * block; a length byte and a check value. The block is decrypted under defaultKey and
	 * encrypted again under the RSA key built from this reply.
	 */
	public void handleRsaSessionKeys(bl dev, String indexTMKTPK, String oprCode, String key, String number, String cardNo) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
		FrameParser sp = sendCryptoCommand(dev, indexTMKTPK, oprCode, key, number, cardNo);
		boolean error = posService.a(sp);
		if (!error)
			return;
		Logger.logInfo("rsa:" + ByteUtils.bytesToHex(sp.readBytes(0, sp.getLength())));
		ByteUtils.bytesToHex(sp.readBytes(0, sp.getLength()));
		if (sp.readStatusByte() == 0) {
			int offset = 0;
			byte k1Len = sp.getByte(offset);
			// The region bytes are turned to hex and back to text, then also kept in the
			// rsaRegString field.
			String rsaRegString = ByteUtils.hexToString(ByteUtils.bytesToHex(sp.readBytes(offset + 1, k1Len)));
			Logger.logInfo("rsaReginString:" + rsaRegString);
			this.rsaRegString = rsaRegString;
			offset += 1 + k1Len;
			String moduleLen = ByteUtils.bytesToHex(sp.readBytes(offset, 2));
			// Two-byte lengths are big-endian: bytes 01 00 give hex 0100, which parses to 256.
			int moduleLenInt = Integer.parseInt(moduleLen, 16);
			offset += 2;
			String module = ByteUtils.bytesToHex(sp.readBytes(offset, moduleLenInt));
			offset += moduleLenInt;
			String exponentLen = ByteUtils.bytesToHex(sp.readBytes(offset, 2));
			int exponentLenInt = Integer.parseInt(exponentLen, 16);
			offset += 2;
			String exponent = ByteUtils.bytesToHex(sp.readBytes(offset, exponentLenInt));
			offset += exponentLenInt;
			RSAPublicKey pubKey = buildPublicKey(module, exponent);
			byte k5Len = sp.getByte(offset);
			offset += 1;
			String tmp = ByteUtils.bytesToHex(sp.readBytes(offset, k5Len));
			// desDecrypt needs this block to be a multiple of 8 bytes long.
			String pdata = ByteUtils.bytesToHex(desDecrypt(defaultKey, ByteUtils.hexToBytes(tmp)));

			String enpda = rsaEncrypt(pubKey, pdata);
			Logger.logDebug("enpda:==========" + enpda);
			// The offset moves past the key block only after encryption; the check-value length
			// byte comes right after it.
			offset += k5Len;
			k5Len = sp.getByte(offset);
			offset += 1;
			String kcv = ByteUtils.bytesToHex(sp.readBytes(offset, k5Len));
			Logger.logInfo("kcv===" + kcv);

			// While ak() is true the PIN pair is stored, c is called, and after a 100 ms sleep aj
			// is called. When false, the data-card pair is stored and all six values go to e, with
			// the PIN pair taken from an earlier call or left empty if none was made.
			if (posService.ak()) {
				this.pinKey = enpda;
				this.pinKcv = kcv;
				posService.c("onQposGenerateSessionKeysResult");
				try {
					Thread.sleep(100);
					posService.aj();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				this.dataCardKey = enpda;
				this.dataCardKcv = kcv;
				Hashtable<String, String> result = new Hashtable<String, String>();
				// k1Len, the region string's byte count, is written in decimal.
				result.put("rsaReginLen", k1Len + "");
				result.put("rsaReginString", rsaRegString);
				result.put("enPinKey", pinKey);
				result.put("enPinKcvKey", pinKcv);
				result.put("enDataCardKey", dataCardKey);
				result.put("enKcvDataCardKey", dataCardKcv);
				posService.e(result);
			}
		} else {
			posService.e((Hashtable<String, String>) null);
		}
	}

	/**
	 * The whole reply must be one byte: 00 reports P(false) and returns false, 01 reports P(true)
	 * and returns true, and anything else returns false without calling P.
	 */
	public boolean handleBoolResult(bl dev, int index) {
		FrameParser sp = sendIndexedCommand(dev, index);
		boolean error = posService.a(sp);
		if (!error)
			return false;

		String verCheck = ByteUtils.bytesToHex(sp.readBytes(0, sp.getLength()));
		if (verCheck.equals("00")) {
			posService.P(false);
			return false;
		} else if (verCheck.equals("01")) {
			posService.P(true);
			return true;
		}
		return false;
	}

	/**
	 * Builds its request inline; on status 0 the first four reply bytes become the hex id,
	 * otherwise F receives null.
	 */
	public void handleSerialNumber(bl dev) {
		Request2 request;
		String id = null;
		request = new Request2(0x22, 0x80, 0x0A);
		dev.a(request);
		FrameParser sp = dev.e(5);
		boolean error = posService.a(sp);
		if (!error)
			return;

		if (sp.readStatusByte() == 0) {
			id = ByteUtils.bytesToHex(sp.readBytes(0, 4));
		}

		posService.F(id);

	}

	/**
	 * Four fixed fields (two as hex, merchant and vendor as default-charset text), then optional
	 * groups, each read only while bytes remain: device and PSAM numbers as a pair, csn, five TMK
	 * status fields together, the keyboard flag and a MAC address. Fields after the first in a
	 * group are read without a further length check.
	 */
	public void handlePosInfo(bl dev, int index) {
		FrameParser sp = sendPosInfoCommand(dev, index);
		boolean error = posService.a(sp);
		if (!error)
			return;
		Logger.logDebug("pos id : " + ByteUtils.bytesToHex(sp.readBytes(0, sp.getLength())));
		int offset = 0;
		int spLen = sp.getLength();
		byte itemLen = sp.getByte(offset);
		String psamId = ByteUtils.bytesToHex(sp.readBytes(offset + 1, itemLen));
		offset += 1 + itemLen;

		itemLen = sp.getByte(offset);
		String posId = ByteUtils.bytesToHex(sp.readBytes(offset + 1, itemLen));
		offset += 1 + itemLen;

		itemLen = sp.getByte(offset);
		String merchantId = new String(sp.readBytes(offset + 1, itemLen));
		offset += 1 + itemLen;

		itemLen = sp.getByte(offset);
		String vendorCode = new String(sp.readBytes(offset + 1, itemLen));
		offset += 1 + itemLen;

		String deviceNumber = "";
		String psamNo = "";
		if (offset < spLen) {
			itemLen = sp.getByte(offset);
			deviceNumber = new String(sp.readBytes(offset + 1, itemLen));
			offset += 1 + itemLen;

			itemLen = sp.getByte(offset);
			psamNo = new String(sp.readBytes(offset + 1, itemLen));
			offset += 1 + itemLen;
		}

		String csn = "";
		if (offset < spLen) {
			itemLen = sp.getByte(offset);
			csn = ByteUtils.bytesToHex(sp.readBytes(offset + 1, itemLen));
			offset += 1 + itemLen;
		}

		String tmk0Status = "";
		String tmk1Status = "";
		String tmk2Status = "";
		String tmk3Status = "";
		String tmk4Status = "";
		if (offset < spLen) {
			itemLen = sp.getByte(offset);
			tmk0Status = ByteUtils.bytesToHex(sp.readBytes(offset + 1, itemLen));
			offset += 1 + itemLen;
			itemLen = sp.getByte(offset);
			tmk1Status = ByteUtils.bytesToHex(sp.readBytes(offset + 1, itemLen));
			offset += 1 + itemLen;
			itemLen = sp.getByte(offset);
			tmk2Status = ByteUtils.bytesToHex(sp.readBytes(offset + 1, itemLen));
			offset += 1 + itemLen;
			itemLen = sp.getByte(offset);
			tmk3Status = ByteUtils.bytesToHex(sp.readBytes(offset + 1, itemLen));
			offset += 1 + itemLen;
			itemLen = sp.getByte(offset);
			tmk4Status = ByteUtils.bytesToHex(sp.readBytes(offset + 1, itemLen));
			offset += 1 + itemLen;
		}
		String isKeyboard = "";
		if (offset < spLen) {
			itemLen = sp.getByte(offset);
			isKeyboard = "00".equals(ByteUtils.bytesToHex(sp.readBytes(offset + 1, itemLen))) ? "false" : "true";
			offset += 1 + itemLen;
		}
		String macAddress = "";
		if (offset < spLen) {
			try {
				itemLen = sp.getByte(offset);
				macAddress = ByteUtils.bytesToHex(sp.readBytes(offset + 1, itemLen));
			} catch (Exception e) {
				macAddress = "";
			}
			try {
				if (macAddress.length() != 0) {
					// reverse the byte order and separate the bytes with ':'
					byte[] hexChars = macAddress.getBytes();
					int length = hexChars.length;
					byte[] formatted = new byte[length + 5];
					int pos = 0;
					// Hex A1B2C3D4E5F6 is walked from its end two characters at a time, each pair
					// kept in order, giving F6:E5:D4:C3:B2:A1; the extra five slots fit the
					// separators of a six-byte address.
					for (int i = length - 1; i >= 0; i--) {
						formatted[pos + 1] = hexChars[i];
						i--;
						formatted[pos] = hexChars[i];
						pos += 2;
						// No separator follows the pair that starts at the first character.
						if (i != 0) {
							formatted[pos] = ':';
							pos++;
						}
					}
					macAddress = new String(formatted);
				}
			} catch (Exception e) {
				// keep the unformatted value
			}
		}

		Hashtable<String, String> result = new Hashtable<String, String>();
		result.put("posId", posId);
		result.put("psamId", psamId);
		result.put("merchantId", merchantId);
		result.put("vendorCode", vendorCode);
		result.put("deviceNumber", deviceNumber);
		result.put("psamNo", psamNo);
		result.put("csn", csn);
		result.put("tmk0Status", tmk0Status);
		result.put("tmk1Status", tmk1Status);
		result.put("tmk2Status", tmk2Status);
		result.put("tmk3Status", tmk3Status);
		result.put("tmk4Status", tmk4Status);
		result.put("isKeyboard", isKeyboard);
		result.put("macAddress", macAddress);
		posService.m(result);
	}

	/**
	 * Sends the same payload as handleRsaSessionKeys but only tells L whether the status byte is
	 * 0.
	 */
	public void handleCryptoResult(bl dev, String indexTMKTPK, String oprCode, String key, String number, String cardNo) {
		FrameParser sp = sendCryptoCommand(dev, indexTMKTPK, oprCode, key, number, cardNo);
		boolean error = posService.a(sp);
		if (!error)
			return;
		Logger.logInfo("rsa:" + ByteUtils.bytesToHex(sp.readBytes(0, sp.getLength())));
		ByteUtils.bytesToHex(sp.readBytes(0, sp.getLength()));
		if (sp.readStatusByte() == 0) {
			posService.L(true);
		} else {
			posService.L(false);
		}
	}

	/**
	 * On status 0 the whole reply becomes the hex string passed to G; otherwise G receives null.
	 */
	public void handleTimer(bl dev) {
		Request2 request;
		request = new Request2(0x20, 0xE0, 0x0A);
		dev.a(request);
		FrameParser sp = dev.e(10);
		boolean error = posService.a(sp);
		if (!error)
			return;

		String id = null;
		if (sp.readStatusByte() == 0) {
			Logger.logDebug("timer:++++" + ByteUtils.bytesToHex(sp.getData()));

			id = ByteUtils.bytesToHex(sp.readBytes(0, sp.getLength()));
		}
		posService.G(id);

	}

	/**
	 * Judges the reply by readFlagByte, not readStatusByte: y receives true only when it equals
	 * 0x24.
	 */
	public void handleLengthCheck(bl dev, int timeout) {
		FrameParser sp = sendTimeoutCommand(dev, timeout);
		boolean error = posService.a(sp);

		if (!error)
			return;

		byte flag = sp.readFlagByte();
		Logger.logDebug("-->uc.length" + sp.getLength());

		if (flag == 0x24)
			error = true;
		else
			error = false;
		posService.y(error);

	}

	/**
	 * Sends index as four bytes and tells w whether the status is 0.
	 */
	public void handleFlagResult(bl dev, int index) {

		FrameParser sp = sendIntCommand4(dev, index); // 4bytes
		boolean error = posService.a(sp);
		if (!error)
			return;

		error = sp.readStatusByte() == 0 ? true : false;
		posService.w(error);
	}

	/**
	 * Same decoding as handlePosInfo without the MAC address, returned to the caller instead of
	 * passed to m; a reply that fails posService.a gives an empty table rather than null.
	 */
	public Hashtable<String, String> queryPosInfo(bl dev, int index) {
		Hashtable<String, String> result = new Hashtable<String, String>();

		FrameParser sp = sendPosInfoCommand(dev, index);
		boolean error = posService.a(sp);
		if (!error)
			return result;
		Logger.logDebug("pos id : " + ByteUtils.bytesToHex(sp.readBytes(0, sp.getLength())));
		int offset = 0;
		int spLen = sp.getLength();
		byte itemLen = sp.getByte(offset);
		String psamId = ByteUtils.bytesToHex(sp.readBytes(offset + 1, itemLen));
		offset += 1 + itemLen;

		itemLen = sp.getByte(offset);
		String posId = ByteUtils.bytesToHex(sp.readBytes(offset + 1, itemLen));
		offset += 1 + itemLen;

		itemLen = sp.getByte(offset);
		String merchantId = new String(sp.readBytes(offset + 1, itemLen));
		offset += 1 + itemLen;

		itemLen = sp.getByte(offset);
		String vendorCode = new String(sp.readBytes(offset + 1, itemLen));
		offset += 1 + itemLen;

		String deviceNumber = "";
		String psamNo = "";
		if (offset < spLen) {
			itemLen = sp.getByte(offset);
			deviceNumber = new String(sp.readBytes(offset + 1, itemLen));
			offset += 1 + itemLen;

			itemLen = sp.getByte(offset);
			psamNo = new String(sp.readBytes(offset + 1, itemLen));
			offset += 1 + itemLen;
		}

		String csn = "";
		if (offset < spLen) {
			itemLen = sp.getByte(offset);
			csn = ByteUtils.bytesToHex(sp.readBytes(offset + 1, itemLen));
			offset += 1 + itemLen;
		}

		String tmk0Status = "";
		String tmk1Status = "";
		String tmk2Status = "";
		String tmk3Status = "";
		String tmk4Status = "";
		if (offset < spLen) {
			itemLen = sp.getByte(offset);
			tmk0Status = ByteUtils.bytesToHex(sp.readBytes(offset + 1, itemLen));
			offset += 1 + itemLen;
			itemLen = sp.getByte(offset);
			tmk1Status = ByteUtils.bytesToHex(sp.readBytes(offset + 1, itemLen));
			offset += 1 + itemLen;
			itemLen = sp.getByte(offset);
			tmk2Status = ByteUtils.bytesToHex(sp.readBytes(offset + 1, itemLen));
			offset += 1 + itemLen;
			itemLen = sp.getByte(offset);
			tmk3Status = ByteUtils.bytesToHex(sp.readBytes(offset + 1, itemLen));
			offset += 1 + itemLen;
			itemLen = sp.getByte(offset);
			tmk4Status = ByteUtils.bytesToHex(sp.readBytes(offset + 1, itemLen));
			offset += 1 + itemLen;
		}
		String isKeyboard = "";
		if (offset < spLen) {
			itemLen = sp.getByte(offset);
			isKeyboard = "00".equals(ByteUtils.bytesToHex(sp.readBytes(offset + 1, itemLen))) ? "false" : "true";
			offset += 1 + itemLen;
		}

		result.put("posId", posId);
		result.put("psamId", psamId);
		result.put("merchantId", merchantId);
		result.put("vendorCode", vendorCode);
		result.put("deviceNumber", deviceNumber);
		result.put("psamNo", psamNo);
		result.put("csn", csn);
		result.put("tmk0Status", tmk0Status);
		result.put("tmk1Status", tmk1Status);
		result.put("tmk2Status", tmk2Status);
		result.put("tmk3Status", tmk3Status);
		result.put("tmk4Status", tmk4Status);
		result.put("isKeyboard", isKeyboard);
		return result;
	}
}
