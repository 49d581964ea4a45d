/*
 * Drives a Bluetooth card reader through the Controler API and reports outcomes to a
 * SwiperControllerListener on the main thread. getControllerInstance hands out one shared
 * instance. Its constructor enables Bluetooth, registers a receiver that collects discovered
 * devices into foundDevices, and initialises Controler. Public methods such as conectDevice,
 * startGetCardNo and startPOS pass their arguments to an ApiExecutorService built around the inner
 * LongTask. The same-named LongTask methods make the blocking reader calls and post listener
 * callbacks through mainhandler. A listener must be set before any callback fires, because each
 * callback reads it through getListener.
 */
package com.mf.mpos.flm;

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
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.GetCSwiperKsnResult;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.util.Misc;
import com.mf.mpos.yj.ApiExecutorService;

import java.util.ArrayList;
import java.util.List;

public class SwiperController {

	/**
	 * Holds the calls that wait on the reader. Only the outer constructor creates it, and its
	 * methods reach the outer fields through SwiperController.this.
	 */
	public class LongTask {

		private LongTask() {
		}

		/**
		 * Builds a hex-character record from a successful read. The record ends with a MAC
		 * computed by the reader over key fields plus orderinfo, and a tag and the body's byte
		 * length are put in front. A failed read yields an empty string. The result's mac and
		 * macrandom fields are overwritten along the way.
		 */
		public String ResulttoString(ReadCardResult rst, String orderinfo) {
			StringBuilder sb = new StringBuilder();
			if (rst.isSucc()) {

				String pinvalue = rst.pinblock;
				if (pinvalue == null) {
					pinvalue = "A41A9E21909EA04C82C8D8FEFF000015";//无密码默认值
				}
				// Card type 1 builds the track-data layout; every other type builds the icData
				// layout below.
				if (rst.cardType == 1) {
					String trackdata = rst.track2;
					// track3 is appended only when present, while track2 is used as is.
					if (rst.track3 != null) {
						trackdata += rst.track3;
					}

					// Six one-byte header fields, each two hex characters: zero, a flag of 0x18
					// when track2Len is positive, the track length, a constant 4, the ksn byte
					// count, and the PAN's character count, which is not halved.
					String cardinfo = String.format("%02X", 0);
					int tflag = 0;
					if (rst.track2Len > 0) {
						tflag += 0x18;
					}

					cardinfo += String.format("%02X", tflag);

					// Drops 48 characters before halving; for example, 112 characters of track
					// data give (112-48)/2 = 32, written as 20.
					int tracklen = (trackdata.length() - 48) / 2;

					cardinfo += String.format("%02X", tracklen);
					cardinfo += String.format("%02X", 4);
					cardinfo += String.format("%02X", rst.ksn.length() / 2);
					cardinfo += String.format("%02X", rst.pan.length());

					sb.append(cardinfo);
					sb.append(trackdata);
					sb.append(rst.randomdata);
					sb.append(rst.ksn);

					sb.append(Misc.hex2asc(rst.pan.getBytes()));

					sb.append("0C");
					sb.append(pinvalue); // pinvalue
					sb.append(rst.randomdata);
					sb.append(Misc.hex2asc(rst.expData.getBytes()));

					// The MAC input differs from the record. It leaves out the header, PAN, the 0C
					// marker and expData, and adds the converted orderinfo.
					String macdata = trackdata + rst.randomdata + pinvalue + rst.randomdata + rst.ksn
							+ Misc.hex2asc(orderinfo.getBytes());

					Log.w(TAG, "ResulttoString: macdata length:" + macdata.length());

					// Converts the hex characters into bytes for the reader's X99 MAC. The MAC
					// value and its random come back as bytes and are kept as strings.
					byte[] tmpdata = Misc.asc2hex(macdata, macdata.length(), 0);
					CalMacResult macresult = Controler.CalMac(CommEnum.MACALG.ENCRYPTION_MAC_X99, tmpdata, tmpdata.length);

					rst.mac = new String(macresult.macvalue);
					rst.macrandom = new String(macresult.macrandom);

					sb.append(rst.mac);
					sb.append(rst.macrandom);

					// Counts only the body, two characters per byte, because the prefix is
					// inserted afterwards; a 200-character body gives FB000064.
					String length = String.format("FB00%04X", sb.toString().length() / 2);
					sb.insert(0, length);
				} else {
					// Header for this layout: the icData byte length as four hex digits, two
					// constant 4 bytes, then the ksn and encPAN byte counts.
					String len = String.format("%04X", rst.icData.length() / 2);

					sb.append(len);
					sb.append(String.format("%02X", 4));
					sb.append(String.format("%02X", 4));
					sb.append(String.format("%02X", rst.ksn.length() / 2));
					sb.append(String.format("%02X", rst.encPAN.length() / 2));

					sb.append(rst.icData);
					sb.append(rst.randomdata);
					sb.append(rst.ksn);
					sb.append(rst.encPAN);
					sb.append(rst.randomdata);
					String pan = "30" + Misc.hex2asc(rst.pansn.getBytes());
					sb.append(pan);
					sb.append("0C");

					sb.append(pinvalue);
					sb.append(rst.randomdata);

					sb.append(Misc.hex2asc(rst.expData.getBytes()));
					String macdata = rst.icData + rst.randomdata + pinvalue + rst.randomdata + rst.ksn
							+ Misc.hex2asc(orderinfo.getBytes());

					Log.w(TAG, "ResulttoString: macdata length:" + macdata.length());

					byte[] tmpdata = Misc.asc2hex(macdata, macdata.length(), 0);
					CalMacResult macresult = Controler.CalMac(CommEnum.MACALG.ENCRYPTION_MAC_X99, tmpdata, tmpdata.length);
					rst.mac = new String(macresult.macvalue);
					rst.macrandom = new String(macresult.macrandom);

					sb.append(rst.mac);
					sb.append(rst.macrandom);

					String length;
					// Type 2 is tagged FA; every other non-1 type is tagged DA.
					if (rst.cardType == 2) {
						length = String.format("FA00%04X", sb.toString().length() / 2);
					} else {
						length = String.format("DA00%04X", sb.toString().length() / 2);
					}

					sb.insert(0, length);
				}
			}
			return sb.toString();
		}

		/**
		 * Connects by address. On success it caches the KSN and reader info in ksnResult and
		 * posInfo, which getDeviceInfo reads, and then reports onDeviceConnected. On failure it
		 * reports onDeviceConnectTimeout.
		 */
		public void conectDevice(final BluetoothDevice device) {

			boolean connected = Controler.connectPos(device.getAddress()).bConnected;
			Handler mainhandler = getMainHandler(SwiperController.this);

			if (connected) {
				ksnResult = Controler.GetCSwiperKsn();
				posInfo = Controler.ReadPosInfo2();
				mainhandler.post(new Runnable() {

					@Override
					public void run() {
						getListener(SwiperController.this).onDeviceConnected();
					}
				});
			} else {
				mainhandler.post(new Runnable() {

					@Override
					public void run() {
						getListener(SwiperController.this).onDeviceConnectTimeout();
					}
				});
			}
		}


		/**
		 * Reads a card as a zero-amount sale with a 60-second timeout, PIN input off and a fixed
		 * Lsh of "111111", and returns only the PAN. A failed read with card type 0 is reported as
		 * a cancel; any other type is reported as an error carrying the card type name.
		 */
		public void startGetCardNo() {
			ReadCardParam cardparam = new ReadCardParam();
			cardparam.setTransType(CommEnum.TRANSTYPE.FUNC_SALE);
			cardparam.setCardTimeout((byte) 60);
			cardparam.setAmount(0L);
			cardparam.setPinInput((byte) 0);
			cardparam.setLsh("111111");
			final ReadCardResult rst = Controler.ReadCard(cardparam);

			getMainHandler(SwiperController.this).post(new Runnable() {

				@Override
				public void run() {
					if (rst.isSucc()) {
						getListener(SwiperController.this).onBackCardNo(rst.pan);
					} else {
						if (rst.cardType == 0) {
							getListener(SwiperController.this).onSwipeCardCancel();
						}else{
							getListener(SwiperController.this).onYJEMVError(-1, rst.getCartTypeName());
						}
					}
				}
			});
		}

		/**
		 * Passes payment as the order id and orderinfo as Lsh, with a PIN length of up to 12. On
		 * success it also fetches Get59dataPI for the PAN before posting. A failure reports a
		 * disconnect first, otherwise a cancel or an error as in startGetCardNo. Returns 0 in
		 * every case.
		 */
		public int startPOS(String payment, String orderinfo, long amount, CommEnum.TRANSTYPE type, int timeout) {
			ReadCardParam cardparam = new ReadCardParam();
			cardparam.setAmount(amount);
			cardparam.setTransType(type);
			cardparam.setCardTimeout((byte) timeout);
			cardparam.setOrderid(payment);
			cardparam.setLsh(orderinfo);
			cardparam.setPinMaxLen((byte) 12);
			final ReadCardResult rst = Controler.ReadCard(cardparam);
			// The record is built even when the read failed, in which case it is empty; its MAC
			// covers payment as the order info.
			final String str = ResulttoString(rst, payment);

			String encSn = null;
			if (rst.isSucc()) {
				encSn = Controler.Get59dataPI(rst.pan);
			}
			// Copied into a final local so the posted Runnable can capture it.
			final String s = encSn;
			getMainHandler(SwiperController.this).post(new Runnable() {

				@Override
				public void run() {
					if (rst.isSucc()) {
						Log.w(TAG, "startPOS: encSN:" + s + " data length:" + str.length());
						getListener(SwiperController.this).onGetTrackData(rst.pan, s, str);
					} else {
						if (rst.commResult == CommEnum.COMMRET.CONNDISCONNECT) {
							getListener(SwiperController.this).onDeviceDisConnected();
						} else {
							if (rst.cardType == 0) {
								getListener(SwiperController.this).onSwipeCardCancel();
							}else{
								getListener(SwiperController.this).onYJEMVError(-1, rst.getCartTypeName());
							}
						}
					}

				}
			});
			return 0;
		}
	}

	private static final String TAG = "SwiperController";

	/**
	 * Shared instance, created lazily and cleared by releaseDevice.
	 */
	private static SwiperController api;

	public static SwiperControllerListener getListener(SwiperController api) {
		return api.listener;
	}

	private SwiperControllerListener listener;

	private Handler mainhandler = null;

	/**
	 * Both stay null until LongTask.conectDevice connects successfully.
	 */
	public GetCSwiperKsnResult ksnResult = null;
	public ReadPosInfoResult posInfo = null;
	/**
	 * Holds one entry per address. Nothing shown here clears it, so it keeps entries across scans,
	 * and the same list object goes to onFindDevices.
	 */
	public List<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();

	public static Handler getMainHandler(SwiperController api) {
		return api.mainhandler;
	}

	public static void showMessage(SwiperController api, String message) {
		api.showmsg(message);
	}

	/**
	 * The first call creates the instance with the application context and turns on Controler
	 * logging. Later calls return that instance whatever context they pass.
	 */
	public static SwiperController getControllerInstance(Context mContext) {
		if (api == null) {
			Controler.openlog(true);
			api = new SwiperController(mContext.getApplicationContext());
		}
		return api;
	}

	private Context cxt;
	private final BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
	private BluetoothReceiver br;

	private final ApiExecutorService apr;

	/**
	 * The handler is built before the receiver is registered, because the receiver posts through
	 * it. Controler.Init runs last, in Bluetooth mode.
	 */
	public SwiperController(Context context) {
		if (!btAdapter.isEnabled()) {
			btAdapter.enable();
		}
		cxt = context;

		mainhandler = new Handler(cxt.getMainLooper());

		registerReceiver();

		LongTask lt = new LongTask();
		apr = new ApiExecutorService(lt, context);

		Controler.Init(context, CommEnum.CONNECTMODE.BLUETOOTH, 18);
	}

	private void registerReceiver() {
		try {
			br = new BluetoothReceiver();
			IntentFilter intent = new IntentFilter();
			intent.addAction(BluetoothDevice.ACTION_FOUND);
			intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			cxt.getApplicationContext().registerReceiver(br, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showmsg(String msg) {
		Log.v(TAG, msg);
	}

	/**
	 * On ACTION_FOUND it replaces the entry with the same address or appends a new one, then posts
	 * the whole list. Exceptions are swallowed.
	 */
	public class BluetoothReceiver extends BroadcastReceiver {

		private BluetoothReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			try {

				String action = intent.getAction();

				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					BluetoothDevice device;

					device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

					if (device != null) {
						showMessage(SwiperController.this, "Find Bluetooth device " + device.getName() + " "
								+ device.getAddress());
						int i = 0;
						// When no address matches, the loop ends with i equal to the size, which
						// the check below tests.
						for (i = 0; i < foundDevices.size(); i++) {
							if (foundDevices.get(i).getAddress().equals(device.getAddress())) {
								foundDevices.set(i, device);
								break;
							}
						}

						if (i >= foundDevices.size()) {
							foundDevices.add(device);
						}
						getMainHandler(SwiperController.this).post(new Runnable() {
							public void run() {
								getListener(SwiperController.this).onFindDevices(foundDevices);
							}
						});
					}
				} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				}
			} catch (Exception E) {
			}
		}
	}

	private void unregisterReceiver() {
		try {
			cxt.unregisterReceiver(br);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancelWaitForCard() {
		Controler.CancelComm();
	}

	/**
	 * Discovery is cancelled before the device is handed to the executor.
	 */
	public void conectDevice(BluetoothDevice device) {
		stopSearch();
		apr.run(device);
	}

	public int finishInitDevice(String productid, String checkValue, String errinfo) {
		return 0;
	}

	public String getApiVersion() {
		return Controler.SDKVer();
	}

	/**
	 * Reads both cached results, so a successful connection must come first. Battery is btype
	 * times 25, so a btype of 3 gives "75".
	 */
	public Device getDeviceInfo() {
		Device device = new Device();
		device.batteryPercentage = Integer.toString(posInfo.btype * 25);
		device.terminalId = ksnResult.sn;
		device.psamNo = ksnResult.padid;
		device.softVersion = posInfo.posVer;

		return device;
	}

	public int reSetMasterkey(String str) {
		return 0;
	}

	/**
	 * Clears the shared instance only when it is this one, so the next getControllerInstance
	 * builds a fresh controller.
	 */
	public void releaseDevice() {
		Controler.disconnectPos();
		Controler.Destory();
		unregisterReceiver();
		if (api == this) {
			api = null;
		}
	}

	public void sendPayResult(boolean arg0, String arg1, byte[] arg2) {

	}

	/**
	 * Also replaces Controler's static listener, so reader unplug events reach
	 * onDeviceDisConnected; plug-in events are ignored.
	 */
	public void setSwiperControllerListener(SwiperControllerListener listener) {
		this.listener = listener;
		Controler.listener = new Controler.IControlerListener() {

			@Override
			public void device_Plugout(String name) {
				Log.i(TAG, "listener device_Plugout " + name);
				getListener(SwiperController.this).onDeviceDisConnected();
			}

			@Override
			public void device_Plugin(String name) {

			}
		};
	}

	public void startGetCardNo() {
		apr.run();
	}

	/**
	 * Returns 0 as soon as the work is handed to the executor; results arrive through the
	 * listener.
	 */
	public int startPOS(String payment, String orderinfo, long amount, CommEnum.TRANSTYPE type, int timeout) {
		apr.run(payment, orderinfo, amount, type, timeout);
		return 0;
	}

	/**
	 * Disconnects any reader, restarts discovery and schedules onDeviceScanTimeout after the given
	 * seconds, for example 10 becomes 10000 ms.
	 */
	public void startScanDevice(int timeout) {
		Controler.disconnectPos();
		showmsg("Searching for devices.");
		btAdapter.cancelDiscovery();
		btAdapter.startDiscovery();
		mainhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getListener(SwiperController.this).onDeviceScanTimeout();
			}
		}, timeout * 1000);
	}

	/**
	 * Stops discovery on the default adapter; devices already found stay in foundDevices.
	 */
	public void stopSearch() {
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		btAdapter.cancelDiscovery();

	}

	public void LcdString(int xStartPos, int yStartPos, String message) {

	}
}
