/*
 * Connects to a card reader over Bluetooth or audio and hands the caller an MposDevicemf through
 * the MposDeviceEventListener. Each connect call re-initialises Controler in the chosen mode,
 * stores the listener, and on success replaces the current device after calling its destory. A
 * Controler listener installed by the constructor forwards device plug-out to the stored
 * listener's closed(). A static test helper connects to a fixed address and logs card fields, with
 * the account masked and track data reported only as present or absent.
 */
package com.mf.mpos.yeepay;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.util.Misc;
import com.mf.yeepay.mpos.support.MposCardInfo;
import com.mf.yeepay.mpos.support.MposCardListener;
import com.mf.yeepay.mpos.support.MposDevice;
import com.mf.yeepay.mpos.support.MposDeviceEventListener;
import com.mf.yeepay.mpos.support.MposDriver;

public class MposDrivermf implements MposDriver {
	/**
	 * The device from the last successful connect. A failed connect leaves the previous value in
	 * place.
	 */
	private MposDevice current = null;
	private Context cxt;
	private static String TAG = "MposDrivermf";
	/**
	 * Controler.listener is reached through the class name, so the driver constructed last is the
	 * one whose listener gets plug-in and plug-out events.
	 */
	public MposDrivermf(Context cxt) {
		this.cxt = cxt;
		// initDriver only returns true, so calling it here changes no state.
		initDriver();
		// 设备拔出时通知当前监听器
		Controler.listener = new Controler.IControlerListener() {

			@Override
			public void device_Plugin(String mode) {

			}

			@Override
			public void device_Plugout(String mode) {
				// Before any connect call currentlistener is null, so a plug-out at that point
				// notifies no one.
				MposDeviceEventListener l = getCurrentListener(MposDrivermf.this);
				if (l != null) {
					l.closed();
				}
			}
		};
	}

	/**
	 * 初始化驱动
	 * 
	 * @return 是否成功
	 */
	@Override
	public boolean initDriver() {

		return true;
	}

	/**
	 * Set at the start of each connect, before the outcome is known, so after a failed connect a
	 * plug-out still goes to this newest listener.
	 */
	private MposDeviceEventListener currentlistener;

	/**
	 * 连接蓝牙设备。
	 * 
	 * @param bluetoothCode
	 *            设备的MAC地址
	 */
	@Override
	public void connectionDevice(String bluetoothCode,
			MposDeviceEventListener listener) {

		// Controler.Init runs on every call before connectPos, putting Controler in Bluetooth
		// mode, which hasLCD and hasPinKeyboard later read through GetMode.
		Controler.Init(cxt, CommEnum.CONNECTMODE.BLUETOOTH, 0);
		this.currentlistener = listener;
		if (Controler.connectPos(bluetoothCode).bConnected) {
			if (current != null) {
				// MposDevicemf.destory is empty, so replacing the device here does not close the
				// earlier link.
				current.destory();
			}
			// The device's name is looked up from the Android adapter for the same address, and
			// that name drives the "MP" capability checks.
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();
			BluetoothDevice btDevice = bluetoothAdapter
					.getRemoteDevice(bluetoothCode);
			current = new MposDevicemf(btDevice.getName());
			listener.success(current);
		} else {
			// Failure is reported with a fixed message, and current keeps its previous value.
			listener.fail("Connection failed");
		}

	}

	/**
	 * 连接音频设备
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void connectionDeviceByAudio(MposDeviceEventListener listener) {
		// The audio path uses audio mode with an empty address. The empty name makes hasLCD and
		// hasPinKeyboard return false.
		Controler.Init(cxt, CommEnum.CONNECTMODE.AUDIO, 0);
		this.currentlistener = listener;
		if (Controler.connectPos("").bConnected) {
			// Same replacement as on the Bluetooth path.
			if (current != null) {
				current.destory();
			}
			current = new MposDevicemf("");
			listener.success(current);
		} else {
			listener.fail("Connection failed");
		}
	}

	/**
	 * 当前设备
	 * 
	 */
	@Override
	public MposDevice getCurrentDevice() {
		return current;
	}

	private Handler mHandler = null;
	public static String getTag() {
		return TAG;
	}
	/**
	 * Static accessor for a driver's currentlistener, used by the plug-out callback set in the
	 * constructor.
	 */
	public static MposDeviceEventListener getCurrentListener(MposDrivermf xgd) {
		return xgd.currentlistener;
	}

	/**
	 * Keeps the last 4 characters only when the string is longer than 4. For example, "1234567890"
	 * becomes "******7890", "1234" becomes "****", and null stays null.
	 */
	private static String maskAccount(String account) {
		if (account == null) {
			return null;
		}
		int visible = account.length() > 4 ? 4 : 0;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < account.length() - visible; i++) {
			sb.append('*');
		}
		sb.append(account.substring(account.length() - visible));
		return sb.toString();
	}

	public static void test(Context cxt) {
		MposDrivermf xgd = new MposDrivermf(cxt);
		xgd.connectionDevice("00:00:5E:00:53:01",
				new MposDeviceEventListener() {
					@Override
					public void success(MposDevice device) {

					}

					@Override
					public void fail(String message) {

					}

					@Override
					public void closed() {
						Log.v(getTag(), "MposDeviceEventListener closed");
					}

					// The card listener is only a public field of the anonymous event listener and
					// logs card data whenever something calls its readCardSuccess.
					public MposCardListener cardListener = new MposCardListener() {

						@Override
						public void readCardSuccess(MposCardInfo info) {
							Log.v(getTag(), "readCardSuccess");
							Log.v(getTag(), "isICCard:" + info.isICCard());
							// The account passes through String.valueOf and then maskAccount, so
							// only its last 4 characters reach the log.
							Log.v(getTag(), "getAccount:"
									+ maskAccount(String.valueOf(info.getAccount())));
							Log.v(getTag(),
									"getIcTag55Data:"
											+ Misc.hex2asc(info
													.getIcTag55Data()));
							Log.v(getTag(),
									"getTrack1Data present:"
											+ (info.getTrack1Data() != null));

							Log.v(getTag(),
									"getTrack2Data present:"
											+ (info.getTrack2Data() != null));

							Log.v(getTag(),
									"getTrack3Data present:"
											+ (info.getTrack3Data() != null));

							Log.v(getTag(), "getIcAID:"
									+ Misc.hex2asc(info.getIcAID()));

							Log.v(getTag(), "getIcAPPNM:" + info.getIcAPPNM());

							
							Log.v(getTag(), "getAccount:"
									+ maskAccount(String.valueOf(info.getAccount())));
							Log.v(getTag(), "getIcAID:"
									+ Misc.hex2asc(info.getIcAID()));

							Log.v(getTag(), "getIcAPPLAB:"
									+ info.getIcAPPLAB());

							Log.v(getTag(), "getIcAPPNM:" + info.getIcAPPNM());

							Log.v(getTag(), "getIcATC:"
									+ Misc.hex2asc(info.getIcATC()));

							Log.v(getTag(),
									"getIcCardExpDate:"
											+ info.getIcCardExpDate());

							Log.v(getTag(), "getIcCardSeqNumber:"
									+ info.getIcCardSeqNumber());

							Log.v(getTag(), "getIcTVR:"
									+ Misc.hex2asc(info.getIcTVR()));

							Log.v(getTag(), "getIcTSI:"
									+ Misc.hex2asc(info.getIcTSI()));

							Log.v(getTag(), "getIcTC:"
									+ Misc.hex2asc(info.getIcTC()));

						
						}

						@Override
						public void inputPinSuccess(MposCardInfo info) {

						}

						@Override
						public void notifyReadCard() {

						}

						@Override
						public void emvSecondIssuanceSuccess(MposCardInfo info) {

						}

						@Override
						public void notifyPinInput() {

						}

						@Override
						public void failReadCard() {

						}

						@Override
						public void cancelReadCard() {

						}

						@Override
						public void cancelPinInput() {

						}

					};
				});

	}
}
