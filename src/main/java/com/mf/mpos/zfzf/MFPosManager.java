/*
 * Adapts a Bluetooth card terminal, driven through Controler and MessageComm, to the PosManagerApi
 * interface. Most public API methods hand off to a LongTask method that makes a blocking device
 * call, reports any failure through onError with a numeric code, and returns a value or null,
 * false or an empty string; the outer method then fires the matching success callback. The
 * listener is a static field shared by all instances, and sharedInstance replaces it on each call
 * while keeping the first instance. A BroadcastReceiver registered in the constructor forwards
 * discovered devices to the listener and starts a discovery that was waiting for the adapter to
 * turn on. readCard saves the PAN so getCardNumber can report it later.
 */
package com.mf.mpos.zfzf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.IUpdatePosProc;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.CommResult;
import com.mf.mpos.pub.result.EmvDealOnlineRspResult;
import com.mf.mpos.pub.result.GetDeviceParamsResult;
import com.mf.mpos.pub.result.GetTusnInfoResult;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.pub.result.LoadMainKeyResult;
import com.mf.mpos.pub.result.LoadWorkKeyResult;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.pub.result.SetDeviceParamsResult;
import com.mf.mpos.util.Misc;
import com.mf.mpos.yj.ApiExecutorService;
import com.dorvafen.api.PosListener;
import com.dorvafen.api.PosManagerApi;
import com.dorvafen.model.CardInfo;
import com.dorvafen.model.CardReadRequest;
import com.dorvafen.model.DeviceInfo;
import com.dorvafen.model.ICardListener;
import com.dorvafen.model.ISearchListener;
import com.dorvafen.message.MessageComm;
import com.dorvafen.message.MessageRequest;
import com.dorvafen.message.MessageResponse;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class MFPosManager implements PosManagerApi {
	public static final String TAG = "MFPosManager";
	/**
	 * Static and overwritten by both the constructor and sharedInstance, so every callback,
	 * including those from an instance made earlier, goes to the most recently supplied listener.
	 */
	private static PosListener posListener;// 消息监听器
	private Handler mainHandler = null;

	private BluetoothReceiver bluetoothReceiver;
	/**
	 * Set only when scanBlueDevice has to switch the adapter on. The receiver's STATE_ON branch
	 * consumes it, and stopScan clears it. It is volatile because it is written by the API caller
	 * and read in the broadcast receiver.
	 */
	private volatile boolean pendingDiscovery = false;

	/**
	 * Used by every public API method; it is a separate instance from the LongTask given to
	 * apiExecutor.
	 */
	private final LongTask longTask;
	/**
	 * PAN from the last successful readCard, empty until one succeeds; getCardNumber returns it as
	 * is.
	 */
	private String span = "";

	public class BluetoothReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (BluetoothDevice.ACTION_FOUND.equals(action)) {

					final BluetoothDevice device = intent
							.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					// A found broadcast with no device extra is dropped without notifying the
					// listener.
					if (device == null) {
						return;
					}
					showmsg("Find Bluetooth device " + device.getName() + " "
							+ device.getAddress());
					// Posted to mainHandler, which runs on the main looper, so onDeviceFound
					// always runs there.
					mainHandler.post(new Runnable() {

						@Override
						public void run() {
							MFPosManager.getListener().onDeviceFound(device);
						}
					});
				} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
					// Discovery resumes only when a scan asked for it and the new state is
					// STATE_ON; intermediate states are ignored. The flag is cleared first so that
					// a later STATE_ON broadcast does not start another discovery.
					if (pendingDiscovery
							&& intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
									BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
						pendingDiscovery = false;
						BluetoothAdapter.getDefaultAdapter().startDiscovery();
					}
				} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED
						.equals(action)) {
				}
			} catch (Exception ex) {
			}
		}

	}

	private final Context context;
	private final ApiExecutorService apiExecutor;

	public MFPosManager(Context _context, PosListener l) {
		// The device layer is set up for Bluetooth before anything else in the constructor touches
		// Controler.
		Controler.Init(_context, CommEnum.CONNECTMODE.BLUETOOTH, 16);
		context = _context;
		posListener = l;
		// The receiver is registered on the application context, not on the context passed in.
		registerReceiver();

		this.mainHandler = new Handler(context.getMainLooper());
		// The executor gets its own LongTask and, on the next line, the main-thread handler.
		this.apiExecutor = new ApiExecutorService(new LongTask(), context);
		apiExecutor.handler = mainHandler;
		longTask = new LongTask();

		// A device unplug is reported as a disconnect to whichever listener is current.
		Controler.listener = new Controler.IControlerListener() {
			@Override
			public void device_Plugin(String message) {
				Log.i(TAG, "listener device_Plugin " + message);
			}

			@Override
			public void device_Plugout(String serialNo) {
				Log.i(TAG, "listener device_Plugout " + serialNo);
				getListener().onDeviceDisconnected();
			}
		};
	}

	public static PosListener getListener() {
		return posListener;
	}

	public static MFPosManager pos = null;

	/**
	 * The first call fixes the context and the instance; later calls ignore their context but
	 * still swap in the new listener.
	 */
	public static MFPosManager sharedInstance(Context context, PosListener l) {
		if (pos == null) {
			pos = new MFPosManager(context, l);
		}
		posListener = l;
		return pos;
	}

	/**
	 * Holds the blocking device operations. Each one reports its own failure through
	 * postonReceiveErrorCode, using a code fixed per operation, and returns a value the outer API
	 * method checks before firing a success callback.
	 */
	public class LongTask {

		private LongTask() {
		}

		public Boolean addAid(String aid) {
			// The AID text is converted with Misc.asc2hex and added to the reader's AID table. Any
			// comm result other than NOERROR is reported as code 9.
			byte[] szAid = Misc.asc2hex(aid, aid.length(), 0);

			CommResult bRet = Controler.ICAidManage(CommEnum.ICAIDACTION.ADD, szAid);

			if (bRet.commResult.equals(CommEnum.COMMRET.NOERROR)) {
				return true;
			}
			postonReceiveErrorCode(9, bRet.commResult.toDisplayName());
			return false;
		}

		public Boolean addRid(String rid) {
			byte[] szPub = Misc.asc2hex(rid, rid.length(), 0);
			CommResult bRet = Controler.ICPublicKeyManage(
					CommEnum.ICPUBLICKEYACTION.ADD, szPub);

			if (bRet.commResult.equals(CommEnum.COMMRET.NOERROR)) {
				return true;
			}
			postonReceiveErrorCode(10, bRet.commResult.toDisplayName());
			return false;
		}

		public String calculateMac(String macBlock) {
			byte[] szDate = Misc.asc2hex(macBlock, macBlock.length(), 0);
			// The MAC algorithm is fixed. The whole converted block is passed, and its length is
			// that of the converted byte array.
			CommEnum.MACALG macAlgType = CommEnum.MACALG.ENCRYPTION_MAC_UPAY;
			CalMacResult r = Controler.CalMac(macAlgType, szDate, szDate.length);

			if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
				return Misc.hex2asc(r.macvalue);
			}
			postonReceiveErrorCode(18, r.commResult.toDisplayName());
			return null;
		}

		public void connectBluetoothDevice(String bluetoothAddress) {
			// Any running discovery is cancelled before connecting, because Android discovery
			// slows down or disrupts new Bluetooth connections.
			stopScan();
			Controler.connectPos(bluetoothAddress);

		}

		public void disconnectDevice() {
			Controler.disconnectPos();
		}

		public byte[] encryptData(byte[] data, PublicKey pubKey) {
			try {
				// "RSA" without mode or padding uses the provider's default transformation. Any
				// failure is printed and yields null.
				Cipher cipher = Cipher.getInstance("RSA");
				cipher.init(Cipher.ENCRYPT_MODE, pubKey);
				return cipher.doFinal(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		public Boolean generateQRCode(int type, String qrcodeStr) {
			// The same align value is used both to build the QR image and to display it. A failed
			// display is reported as code 20.
			int align = 56;
			if (Controler.ShowBitMap(align, type,
					Controler.createQRcodeImage(align, qrcodeStr)).commResult
					.equals(CommEnum.COMMRET.NOERROR)) {
				return true;
			}
			postonReceiveErrorCode(20, "Generate QR code failed");
			return false;
		}

		public Boolean getCurrentBatteryStatus() {
			ReadPosInfoResult info = Controler.ReadPosInfo2();
			// Only btype values above 2 give true; 0, 1, 2 and negative values give false. The
			// comm result is not checked.
			if (info.btype > 2) {
				return true;
			}
			return false;
		}

		public DeviceInfo getDeviceInfo() {

			ReadPosInfoResult info = Controler.ReadPosInfo2();
			if (info.commResult == CommEnum.COMMRET.NOERROR) {
				DeviceInfo devinf = new DeviceInfo();

				// On success the status is always 0 and the battery level is the raw btype value;
				// a comm failure reports code 5 and returns null.
				devinf.setStatus(0);

				devinf.setSerialNumber(info.sn);

				int battery = info.btype;

				devinf.setBatteryLevel(battery);

				devinf.setFirmwareVersion(info.posVer);

				return devinf;

			}
			postonReceiveErrorCode(5,
					"Error getting device information");

			return null;
		}

		/*
		 * Input type 1 reads an encrypted PIN block, input type 0 reads an
		 * amount from the keypad.
		 */
		public String getInputInfoFromKB(final ICardListener listener) {
			String ret = "";
			if (listener.getInputType() == 1) {// PIN input
				InputPinResult r = Controler.InputPin((byte) 0x0C,
						(byte) listener.getTimeout(), listener.getMessage());
				// Key types other than OK, TIMEOUT and CANCEL leave ret empty with no error, so
				// the outer method fires no callback.
				CommEnum.POSKEYTYPE keyType = r.keyType;
				if (keyType == CommEnum.POSKEYTYPE.OK) {
					// A confirmed entry with zero PIN digits returns sixteen F characters instead
					// of a PIN block.
					if (r.pwdLen == 0) {
						ret = "FFFFFFFFFFFFFFFF";
					} else {
						ret = Misc.hex2asc(r.pinBlock);
					}
				} else if (keyType == CommEnum.POSKEYTYPE.TIMEOUT) {
					postonReceiveErrorCode(14,
							"Enter password timeout");

				} else if (keyType == CommEnum.POSKEYTYPE.CANCEL) {
					postonReceiveErrorCode(14,
							"Cancel password entry");
				}
			} else if (listener.getInputType() == 0) {// Amount input

				MessageRequest request = new MessageRequest(32781);
				// The keypad timeout travels in one byte, so values above 255 wrap.
				request.addByte((byte) listener.getTimeout());
				request
						.addString("Please enter the amount");
				// The transact wait is the keypad timeout plus 10 seconds, in milliseconds; for
				// example, 30 gives 40000 ms, so the device's own timeout answer can still arrive.
				MessageResponse r = MessageComm.transact(request,
						(listener.getTimeout() + 10) * 1000);
				CommEnum.COMMRET commResult = r.getCommResult();
				if (commResult == CommEnum.COMMRET.NOERROR) {
					// 0 means an amount was entered, 1 cancelled and 2 timed out. Any other value
					// returns an empty string silently.
					int kbResult = r.readByte();

					if (kbResult == 0) {
						// The amount is a fixed 12-byte field decoded with the platform default
						// charset.
						byte[] amountByte = r.readBytes(12);
						ret = new String(amountByte);
					} else if (kbResult == 1) {
						postonReceiveErrorCode(14,
								"Cancel entry amount");
					} else if (kbResult == 2) {
						postonReceiveErrorCode(14,
								"Entering amount timed out");
					}
				} else {
					postonReceiveErrorCode(14,
							commResult.toDisplayName());
				}

			}
			return ret;
		}

		public PublicKey getPublicKey(String n)
				throws NoSuchAlgorithmException, InvalidKeySpecException {
			// The public exponent is fixed at 65537; only the modulus comes from the hex string n.
			BigInteger e = new BigInteger("010001", 16);
			BigInteger modulus = new BigInteger(n, 16);

			RSAPublicKeySpec ks = new RSAPublicKeySpec(modulus, e);
			KeyFactory kf = KeyFactory.getInstance("RSA");

			return kf.generatePublic(ks);
		}

		public String getTransactionInfo() {
			GetDeviceParamsResult r = Controler.GetDeviceParams();
			CommEnum.COMMRET commResult = r.commResult;
			if (commResult == CommEnum.COMMRET.NOERROR) {
				if (r.bsucc == true) {

					// This method fires onTransactionInfo itself, which is why the outer
					// getTransactionInfo ignores the return value. Both failure paths use code 22.
					getListener().onTransactionInfo(r.params);
					return r.params;
				} else {
					postonReceiveErrorCode(22,
							"Error storing transaction data");
				}
			} else {

				postonReceiveErrorCode(22, commResult.toDisplayName());
			}

			return null;
		}

		public String getTransportSessionKey(String pubKey) {
			try {
				byte[] szPubKey = Misc.asc2hex(pubKey);
				Misc.traceHex(TAG, "pubkey", szPubKey);
				MessageRequest request = new MessageRequest(36884);

				request.addBytes(szPubKey);
				MessageResponse response = MessageComm
						.transact(request);
				CommEnum.COMMRET commResult = response.getCommResult();
				if (commResult == CommEnum.COMMRET.NOERROR) {

					// The response holds a 4-byte field followed by a 128-byte field; the returned
					// text puts the 128-byte field first.
					byte[] iv = response.readBytes(4);
					byte[] iv2 = response.readBytes(128);
					return Misc.hex2asc(iv2) + Misc.hex2asc(iv);
				} else {
					postonReceiveErrorCode(14,
							commResult.toDisplayName());
				}
			} catch (Exception ex) {
				// Any exception, including from hex conversion, reports code 6. The empty string
				// returned then suppresses the outer onTransportSessionKey.
				postonReceiveErrorCode(6,
						ex.getMessage());
			}

			return "";
		}

		public Boolean icCardWriteback(final ISearchListener listener) {
			String text = listener.getIssuerScript();
			byte[] IssuerScript = Misc.asc2hex(
					text, text.length(), 0);
			// The host approved the transaction only when the response code is exactly "00"; any
			// other code is passed to the card as declined.
			EmvDealOnlineRspResult desult = Controler.EmvDealOnlineRsp(
					listener.getResponseCode().equals("00"), IssuerScript,
					IssuerScript.length);

			String errorMsg;
			if (desult.commResult.equals(CommEnum.COMMRET.NOERROR)) {
				if (desult.authResult.equals(CommEnum.EMVDEALONLINERSP.SUCC)) {
					return true;
				}
				errorMsg = "Write back IC card information error";
			} else {
				errorMsg = desult.commResult.toDisplayName();
			}
			// A comm error and an unsuccessful card authorisation result share code 16.
			postonReceiveErrorCode(16, errorMsg);
			return false;
		}

		/**
		 * Every error callback goes through here to the current static listener.
		 */
		public void postonReceiveErrorCode(int code, String errorMsg) {
			getListener().onError(code, errorMsg);
		}

		public CardInfo readCard(CardReadRequest request) {
			ReadCardParam param = new ReadCardParam();
			param.setPinInput((byte) 0);
			// Type 1 names the transaction "Get card number" and type 0 "consumption". Any other
			// value sets no name; every type except 0 is sent as a balance query.
			if (request.getTransactionType() == 1) {
				param.setTransName("Get card number");
			} 
			if(request.getTransactionType() == 0){
				param.setTransName("consumption");
	        }
			
			param.setCardTimeout((byte) request.getTimeout());
			// The amount must be a decimal integer string; Long.parseLong throws
			// NumberFormatException otherwise, and nothing here catches it.
			param.setAmount(Long.parseLong(request.getAmount()));
			param.setAllowfallback(request.getAllowFallback());
			if(request.getTransactionType() == 0) {
				param.setTransType(CommEnum.TRANSTYPE.FUNC_SALE);
	        } else {
	        	param.setTransType(CommEnum.TRANSTYPE.FUNC_BALANCE);
	        }

			ReadCardResult readCardResult = Controler.ReadCard(param);
			if (readCardResult.isSucc()) {
				// Saved for getCardNumber before the card details are built.
				span = readCardResult.pan;
				CardInfo cardInfo = new CardInfo();
				cardInfo.setPan(readCardResult.pan);

				int cardType = readCardResult.cardType;
				// Reader card types 1, 2 and 3 become 0, 1 and 2; any other value is passed
				// through unchanged.
				if (cardType == 1) {
					cardInfo.setCardType(0);
				} else if (cardType == 2) {
					cardInfo.setCardType(1);
				} else if (cardType == 3) {
					cardInfo.setCardType(2);
				} else {
					cardInfo.setCardType(cardType);
				}

				cardInfo.setTrack1("");

				// An odd-length track is padded with F so its hex text fills whole bytes, for
				// example 37 characters becoming 38. This only happens when both the reported
				// length and the string length are odd.
				if (readCardResult.track2Len % 2 == 1
						&& readCardResult.track2.length() % 2 == 1) {
					readCardResult.track2 += "F";
				}

				if (readCardResult.track3Len % 2 == 1
						&& readCardResult.track3.length() % 2 == 1) {
					readCardResult.track3 += "F";
				}

				cardInfo.setTrack2(readCardResult.track2);
				if (readCardResult.track3 == null) {
					cardInfo.setTrack3("");
				} else
					cardInfo.setTrack3(readCardResult.track3);

				cardInfo.setExpiryDate(readCardResult.expData);
				cardInfo.setPinBlock(readCardResult.pinblock);
				cardInfo.setPanSeqNo(readCardResult.pansn);
				cardInfo.setIcData(readCardResult.icData);

				// Terminal serial data is fetched with the PAN just read; the device type is
				// always "03".
				GetTusnInfoResult r = Controler.GetTusnInfo(readCardResult.pan);
				cardInfo.setTusn(r.tusn);
				cardInfo.setSnData(r.sndata);
				cardInfo.setRandom(r.random);
				cardInfo.setDeviceType("03");
				return cardInfo;
			} else {
				String msg = "Swipe error";

				// A comm error, cardType 6 or cardType 5 reports code 11 with its message, and
				// cardType 0 reports code 13. Any other card type returns null with no error
				// callback.
				if (!readCardResult.commResult.equals(CommEnum.COMMRET.NOERROR)) {
					msg = "Swipe error";
				} else {
					int cardType = readCardResult.cardType;
					if (cardType == 6) {
						msg = "Card reading failed";
					} else if (cardType == 5) {
						msg = "Card timeout";
					} else if (cardType == 0) {
						postonReceiveErrorCode(13, "Cancel card reading");
						return null;
					} else {
						return null;
					}
				}
				postonReceiveErrorCode(11, msg);
				return null;
			}
		}

		public Boolean setTransactionInfo(String param) {
			SetDeviceParamsResult r = Controler.SetDeviceParams(param);
			CommEnum.COMMRET commResult = r.commResult;
			String errorMsg;
			if (commResult == CommEnum.COMMRET.NOERROR) {
				if (r.bsucc == true) {
					// Like getTransactionInfo, this fires its own success callback; both failure
					// paths use code 21.
					getListener().onTransactionInfoSet();
					return true;
				} else {
					errorMsg = "Error storing transaction data";
				}
			} else {
				errorMsg = commResult.toDisplayName();
			}
			postonReceiveErrorCode(21, errorMsg);
			return false;
		}

		/**
		 * Feeds a firmware stream to Controler.UpdatePos and turns its progress into a fraction
		 * for onProgress, such as 250 of 1000 giving 0.25.
		 */
		public class UpdatePosProc implements IUpdatePosProc {
			public InputStream inputStream;

			public UpdatePosProc(InputStream inputStream) {
				this.inputStream = inputStream;
			}

			@Override
			public void UpdateProcess(int total, int current) {
				getListener().onProgress((float) current / total);

			}

			@Override
			public int read(byte[] buffer, int offset, int count)
					throws IOException {
				return inputStream.read(buffer, offset, count);
			}

			@Override
			public int totalsize() throws IOException {
				// For a FileInputStream, available() is the number of bytes still unread, so it
				// equals the file size only before any read.
				return inputStream.available();
			}
		}

		public Boolean updateFirmware(String path) {
			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(path);
				fileInputStream.available();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Failing to open the file reports code 19. An incomplete update returns false with no
			// error callback.
			if (fileInputStream == null) {
				postonReceiveErrorCode(19, "File failed to open:" + path);
			} else {
				IUpdatePosProc posProc = new UpdatePosProc(fileInputStream);

				if (Controler.UpdatePos(posProc).isComplete()) {
					return true;
				}
			}

			return false;
		}

		public Boolean updateMasterKey(String param) {
			// The parameter is split by character offsets: 0–15 is the main key, 16–31 the value
			// and 32–39 the check field. It therefore needs at least 40 characters, and the result
			// is loaded as a double-length key at index 0 under the KEK.
			byte[] aszMainKey = Misc.asc2hex(param, 0, 16, 0);
			byte[] aszValue = Misc.asc2hex(param, 16, 16, 0);
			byte[] aszKeyBCD = Misc.asc2hex(param, 32, 8, 0);

			LoadMainKeyResult result = Controler.LoadMainKey(
					CommEnum.MAINKEYENCRYPT.KEK, CommEnum.KEYINDEX.INDEX0,
					CommEnum.MAINKEYTYPE.DOUBLE, aszMainKey, aszValue, aszKeyBCD);
			String errorMsg;
			if (result.commResult.equals(CommEnum.COMMRET.NOERROR)) {
				if (result.loadResult) {
					return true;
				}
				errorMsg = "Update master key error";
			} else {
				errorMsg = result.commResult.toDisplayName();
			}
			postonReceiveErrorCode(7, errorMsg);
			return false;
		}

		public Boolean updateWorkingKey(String param) {
			int index = 0;

			int keylen = param.length();
			Log.w(TAG, "updateWorkingKey: klen=" + keylen);
			// PIN DATA MAC
			byte[] pinkey = null;
			byte[] datakey = null;
			byte[] maglength = null;
			byte[] magkey = null;

			// The first 40 characters are always the PIN key. The total length decides the rest:
			// 64 and 104 give 16 data and 8 check characters, 80 and 120 skip 16 characters after
			// the data key, and 104 and 120 append a 40-character mag key. For example, 120 =
			// 40+16+16+8+40.
			pinkey = Misc.asc2hex(param, index, 40, 0);
			index += 40;

			if (keylen == 64 || keylen == 104) {
				datakey = Misc.asc2hex(param, index, 16, 0);
				index += 16;

				maglength = Misc.asc2hex(param, index, 8, 0);
				index += 8;
			}

			if (keylen == 80 || keylen == 120) {
				datakey = Misc.asc2hex(param, index, 16, 0);
				index += 16 + 16;

				maglength = Misc.asc2hex(param, index, 8, 0);
				index += 8;
			}

			if (keylen == 120 || keylen == 104) {
				magkey = Misc.asc2hex(param, index, 40, 0);
				index += 40;
			}

			CommEnum.WORKKEYTYPE keyLen = CommEnum.WORKKEYTYPE.DOUBLE;
			// The buffer holds 20 PIN bytes, 8 data bytes, the same 8 bytes again as the MAC key
			// and 4 check bytes, which is 40. A mag key adds 20 bytes at offset 40, giving 60 and
			// the DOUBLEMAG type.
			byte[] key = new byte[40];

			if (magkey != null) {
				keyLen = CommEnum.WORKKEYTYPE.DOUBLEMAG;
				key = new byte[60];
			}

			Misc.memcpy(key, 0, pinkey, 0, 20); // PIN
			Misc.memcpy(key, 20, datakey, 0, 8); // DATA
			Misc.memcpy(key, 28, datakey, 0, 8); // MAC
			Misc.memcpy(key, 36, maglength, 0, 4); // len

			if (magkey != null) {
				Misc.memcpy(key, 40, magkey, 0, 20); // MAG
			}

			LoadWorkKeyResult result = Controler.LoadWorkKey(
					CommEnum.KEYINDEX.INDEX0, keyLen, key, key.length);

			String errorMsg;
			if (result.commResult.equals(CommEnum.COMMRET.NOERROR)) {
				if (result.loadResult) {
					return true;
				}
				errorMsg = "Update work key error";
			} else {
				errorMsg = result.commResult.toDisplayName();
			}
			postonReceiveErrorCode(8, errorMsg);
			return false;
		}

	}

	private void showmsg(String msg) {
		Log.v(TAG, msg);
	}

	/**
	 * A registration failure is only printed, leaving the manager without device-found or
	 * state-change handling.
	 */
	private void registerReceiver() {
		try {
			bluetoothReceiver = new BluetoothReceiver();
			IntentFilter filterBluetooth = new IntentFilter();
			filterBluetooth.addAction(BluetoothDevice.ACTION_FOUND);
			filterBluetooth
					.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			filterBluetooth.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			context.getApplicationContext().registerReceiver(bluetoothReceiver,
					filterBluetooth);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addAid(String aid) {
		if (longTask.addAid(aid)) {
			getListener().onAidAdded();
		}
	}

	@Override
	public void addRid(String rid) {
		if (longTask.addRid(rid)) {
			getListener().onRidAdded();
		}

	}

	@Override
	public void calculateMac(String macBlock) {
		String mac = longTask.calculateMac(macBlock);
		if (mac != null) {
			getListener().onMacCalculated(mac);
		}
	}

	@Override
	public void cancelTrade() {

		// onTradeCancelled fires right after CancelComm, regardless of whether anything was
		// running.
		Controler.CancelComm();
		getListener().onTradeCancelled();
	}

	@Override
	public void connectBluetoothDevice(String bluetoothAddress) {
		longTask.connectBluetoothDevice(bluetoothAddress);
		// connectPos has returned by this point, so the link state is read straight away; a failed
		// connection reports code 2.
		if (Controler.posConnected()) {
			getListener().onDeviceConnected();
		} else {
			getListener().onError(2, "Connected device error");
		}
	}

	@Override
	public void disconnectDevice() {
		longTask.disconnectDevice();
		// onDeviceDisconnected fires unconditionally; the plug-out listener can also fire it.
		getListener().onDeviceDisconnected();
	}

	@Override
	public void displayTextOnScreen(int line, String text) {
	}

	@Override
	public void generateQRCode(int type, String qrCode)

	{

		if (longTask.generateQRCode(type, qrCode)) {
			getListener().onQRCodeGenerated();
		}
	}

	@Override
	public void getCardNumber(int track) {
		// The track argument is ignored; the PAN from the last successful readCard, or an empty
		// string, is reported.
		this.getListener().onCardNumber(this.span);
	}

	@Override
	public void getCurrentBatteryStatus() {
		boolean ret = longTask.getCurrentBatteryStatus();
		getListener().onBatteryStatus(ret);
	}

	@Override
	public void getDeviceInfo() {
		DeviceInfo devinf = longTask.getDeviceInfo();
		if (devinf != null)
			getListener().onDeviceInfo(devinf);
	}

	@Override
	public void getInputInfoFromKB(ICardListener listener) {
		String inputInfo = longTask.getInputInfoFromKB(listener);
		if (inputInfo != null && inputInfo.length() > 0) {
			getListener().onInputInfo(inputInfo);
		}
	}

	@Override
	public void getTransactionInfo() {
		longTask.getTransactionInfo();
	}

	@Override
	public void getTransportSessionKey(String pubKey) {
		String transportSessionKey = longTask.getTransportSessionKey(pubKey);
		// An empty string is how LongTask signals failure, so a failed request only produces the
		// error callback.
		if (transportSessionKey.length() > 0) {
			getListener().onTransportSessionKey(transportSessionKey);
		}
	}

	@Override
	public void icCardWriteback(final ISearchListener listener) {

		Boolean ret = longTask.icCardWriteback(listener);
		// Only success fires the callback, so onIcCardWriteback always receives true.
		if (ret) {
			getListener().onIcCardWriteback(ret);
		}
	}

	@Override
	public boolean isConnected() {
		return Controler.posConnected();
	}

	@Override
	public void readCard(CardReadRequest request) {
		CardInfo cardInfo = longTask.readCard(request);
		if (cardInfo != null)
		{
			getListener().onCardRead(cardInfo);
		}
	}

	@Override
	public void scanBlueDevice(int timeOut) {
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Bluetooth is switched on if needed, any device link is dropped, and a running discovery
		// is cancelled before a new one starts. If Bluetooth was off, discovery starts once the
		// adapter reports it is on. Discovery is stopped again after timeOut seconds.
		if (!adapter.isEnabled()) {
			pendingDiscovery = true;
			adapter.enable();
		}

		// Any existing terminal link is dropped before searching.
		Controler.disconnectPos();
		showmsg("Searching for devices.");

		adapter.cancelDiscovery();

		adapter.startDiscovery();
		// The timeout is in seconds, so 12 stops discovery after 12000 ms through stopScan.
		mainHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				stopScan();

			}
		}, timeOut * 1000);
	}

	@Override
	public void setTransactionInfo(String params) {

		longTask.setTransactionInfo(params);
	}

	@Override
	public void stopScan() {
		// Clearing the flag keeps a late STATE_ON broadcast from restarting discovery after the
		// scan was stopped or timed out.
		pendingDiscovery = false;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.cancelDiscovery();
	}

	@Override
	public void updateFirmware(String filepath) {
		if(longTask.updateFirmware(filepath)){
			getListener().onFirmwareUpdated();
		}
	}

	@Override
	public void updateMasterKey(String params) {
		if(longTask.updateMasterKey(params)){
			getListener().onMasterKeyUpdated();
		}
		
	}

	@Override
	public void updateWorkingKey(String params) {
		if(longTask.updateWorkingKey(params))
		{
			this.getListener().onWorkingKeyUpdated();
		}
	}
}
