/*
 * Adapts the MF60 terminal to the DeviceService interface. Most calls pass their arguments to an
 * ApiExecutorService built over MF60DeviceImplLongTask, then turn the Object handed back into
 * onSuccess or onError on the caller's callback. closeDevice, destorySDK, setDebug, initSDK and
 * part of interruptCMD call the static Controler directly. The static Controler.listener is shared
 * state: deviceStatusObserver installs statusListener so plug-out events reach the registered
 * StatusObserver, and closeDevice swaps in a log-only listener while it disconnects. getInstance
 * keeps a single instance.
 */
package com.mf.mpos.zhzf;

import android.content.Context;
import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.CommEnum.COMMRET;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.Controler.IControlerListener;
import com.mf.mpos.pub.result.ConnectPosResult;
import com.mf.mpos.pub.result.LoadWorkKeyResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.yj.ApiExecutorService;
import com.mf.mpos.yj.IApiReturn;
import com.dorvafen.device.api.CardInfo;
import com.dorvafen.api.ConnectCallback;
import com.dorvafen.api.DeviceInfo;
import com.dorvafen.api.DeviceInfoCallback;
import com.dorvafen.device.api.DeviceService;
import com.dorvafen.api.DisplayCallback;
import com.dorvafen.api.DisplayInfo;
import com.dorvafen.api.ISearchListener;
import com.dorvafen.api.MacCallback;
import com.dorvafen.device.api.NamedBytes;
import com.dorvafen.device.api.PbocCallback;
import com.dorvafen.api.PbocCipherCallback;
import com.dorvafen.api.PbocIcCallback;
import com.dorvafen.device.api.PbocNotifyData;
import com.dorvafen.api.PbocStopCallback;
import com.dorvafen.device.api.PinCallback;
import com.dorvafen.api.PinParams;
import com.dorvafen.api.StatusObserver;
import com.dorvafen.api.UpdateCallback;
import com.dorvafen.api.WaitingCardCallback;
import com.dorvafen.api.WaitingCardParams;
import com.dorvafen.api.WorkingKeyCallback;
import com.dorvafen.api.WorkingKeyParams;

public class MF60DeviceImpl implements DeviceService {
	private static final String TAG = "MF60DeviceImpl";
	/**
	 * The casts in the return handlers below match the return types of the MF60DeviceImplLongTask
	 * methods of the same name.
	 */
	private final ApiExecutorService apr;
	private Context cxt;
	private static MF60DeviceImpl simpleDeviceImpl = null;
	private MF60DeviceImpl(Context cxt) {
		this.cxt = cxt;
		apr = new ApiExecutorService(new MF60DeviceImplLongTask(this.cxt),this.cxt);
	}



	/**
	 * The Context from the first call is kept for the life of the instance; later calls get the
	 * same instance, and the Context they pass is not used.
	 */
	public static MF60DeviceImpl getInstance(Context cxt) {
		if (simpleDeviceImpl == null)
			simpleDeviceImpl = new MF60DeviceImpl(cxt);
		return simpleDeviceImpl;
	}

	@Override
	public void calculateMac(String text, final MacCallback callback) {
		apr.run(text, new IApiReturn() {
			@Override
			public void OnReturn(Object msg) {
				// The task's calculateMac returns null unless the MAC command reports NOERROR, so
				// any comm failure becomes onError(-1).
				byte[] result = (byte[]) msg;
				if (result != null)
					callback.onSuccess(result);
				else
					callback.onError(-1, "calculateMac error");
			}
		});

	}

	@Override
	public void closeDevice(ISearchListener listener) {
		// The log-only listener is in place during the disconnect, so the plug-out this causes is
		// only logged and never reaches statusObserver. statusListener is restored afterwards even
		// if no observer was ever registered.
		Controler.listener = pluginLogListener;
		Controler.disconnectPos();
		listener.onFinish();
		Controler.listener = statusListener;
	}

	@Override
	public void connectDevice(String connectType, String address,
			final ConnectCallback callback) {
		apr.run(connectType, address, new IApiReturn() {

			@Override
			public void OnReturn(Object msg) {
				ConnectPosResult r = (ConnectPosResult) msg;
				// The task ignores connectType; only the address reaches Controler.connectPos.
				if (r.bConnected)
					callback.onSuccess();
				else
					callback.onError(0, "connect error");
			}
		});
	}

	@Override
	public void destorySDK() {
		Controler.Destory();
	}

	public IControlerListener pluginLogListener = new IControlerListener() {
		@Override
		public void device_Plugin(String bt) {
			Log.i(TAG, "listener device_Plugin " + bt);
		}

		@Override
		public void device_Plugout(String bt) {
			Log.i(TAG, "listener device_Plugout " + bt);
		}
	};

	public StatusObserver statusObserver = null;

	@Override
	public void deviceStatusObserver(StatusObserver os) {
		this.statusObserver = os;
		// Controler.listener is static, so this replaces whatever listener was set before, for the
		// whole process.
		Controler.listener = statusListener;
	}

	public IControlerListener statusListener = new IControlerListener() {
		@Override
		public void device_Plugin(String bt) {
			Log.i(TAG, "deviceStatusObserverlistener device_Plugin " + bt);
		}

		@Override
		public void device_Plugout(String bt) {
			Log.i(TAG, "deviceStatusObserverlistener device_Plugout " + bt);
			if (statusObserver != null) {
				statusObserver.onDeviceDisconnected();
			}
		}
	};

	@Override
	public void displayLines(DisplayInfo infos, final DisplayCallback callback) {
		callback.onSuccess();// 暂不支持
	}

	@Override
	public void getDeviceInfo(final DeviceInfoCallback callback) {
		apr.run(new IApiReturn() {

			@Override
			public void OnReturn(Object msg) {
				ReadPosInfoResult r = (ReadPosInfoResult) msg;
				COMMRET result = r.commResult;
				// Any other comm result is reported with its COMMRET ordinal as the error code.
				// mac and deviceName come from curretMac and curretName, which start as empty
				// strings.
				if (result == COMMRET.NOERROR) {
					DeviceInfo device = new DeviceInfo();
					device.serialNo = r.sn;
					device.firmwareVersion = r.posVer;
					device.mac = curretMac;
					device.deviceName = curretName;
					device.model = "MF60";
					device.productName = "MF60";
					callback.onSuccess(device);
				} else
					callback.onError(result.ordinal(), "getDeviceInfo error");
			}

		});
	}

	@Override
	public void initSDK(Context context) {
		// Uses the Context stored at construction, not the argument.
		Controler.Init(cxt, CommEnum.CONNECTMODE.BLUETOOTH, 28);
	}

	@Override
	public void inputPin(PinParams pinParams, final PinCallback callback) {
		apr.run(pinParams, new IApiReturn() {

			@Override
			public void OnReturn(Object msg) {
				CardInfo cardInfo = (CardInfo) msg;
				// The task returns null both on a comm error and when the terminal's key result is
				// not OK.
				if (cardInfo != null)
					callback.onSuccess(cardInfo);
				else
					callback.onError(-1, "inputPin error");
			}

		});
	}

	@Override
	public void interruptCMD() {
		Controler.CancelComm();
		apr.run();
	}

	@Override
	public void onLineICProcess(NamedBytes resp, final PbocCallback callback) {
		apr.run(resp, new IApiReturn() {

			@Override
			public void OnReturn(Object msg) {
				PbocNotifyData napbocOnLine = (PbocNotifyData) msg;
				if (napbocOnLine != null)
					callback.onPbocData(napbocOnLine);
				else
					callback.onError(-1, "onLineICProcess error");
			}
		});
	}

	@Override
	public void pbocStop(final PbocStopCallback callback) {
		apr.run(new IApiReturn() {
			@Override
			public void OnReturn(Object msg) {
				// Success is reported whatever happened, since the task's pbocStop returns nothing
				// to check.
				callback.onSuccess();
			}
		});

	}

	@Override
	public void setDebug(boolean isDebug) {
		Controler.openlog(isDebug);
	}

	@Override
	public void startPBOCReadCipherData(final PbocCipherCallback callback) {
		apr.run(new IApiReturn() {

			@Override
			public void OnReturn(Object msg) {
				CardInfo cardInfo = (CardInfo) msg;
				if (cardInfo != null)
					callback.onSuccess(cardInfo);
				else
					callback.onError(-1, "startPBOCReadICData error");
			}
		});
	}

	@Override
	public void startPBOCReadICData(final PbocIcCallback callback) {
		apr.run(new IApiReturn() {

			@Override
			public void OnReturn(Object msg) {
				CardInfo cardInfo = (CardInfo) msg;
				if (cardInfo != null)
					callback.onSuccess(cardInfo);
				else
					callback.onError(-1, "startPBOCReadICData error");
			}
		});
	}

	private WaitingCardParams last = null;
	@Override
	public void startWaitingCard(WaitingCardParams ccp, final WaitingCardCallback callback) {
		last = ccp;
		apr.run(ccp,new IApiReturn() {

			@Override
			public void OnReturn(Object msg) {
				int cardType = (Integer) msg;
				// -999 (comm error in the task) maps to onError(-1) and -998 (unlisted card type)
				// to onError(-2). Every other value is a card type for onCardFound: 1 magnetic, 0
				// IC, -2 RFID, so -2 here is not an error.
				if (cardType == -999)
					callback.onError(-1, "startWaitingCard error");
				else if (cardType == -998)
					callback.onError(-2, "cardType error");
				else
					callback.onCardFound(cardType);
			}
		});
	}

	@Override
	public void updateAid(String[] aids, final UpdateCallback callback) {
		apr.run(aids,new IApiReturn() {

			@Override
			public void OnReturn(Object msg) {
				// The task returns false if clearing the list or any single add fails.
				if ((Boolean) msg)
					callback.onSuccess();
				else
					callback.onError(-1, "updateAid");
			}
		});
	}

	@Override
	public void updateRid(String[] rids, final UpdateCallback callback) {
		apr.run(rids, new IApiReturn() {

			@Override
			public void OnReturn(Object msg) {
				if ((Boolean) msg)
					callback.onSuccess();
				else
					callback.onError(-1, "updateRid");
			}
		});
	}

	@Override
	public void updateWorkingKey(WorkingKeyParams wkp,
			final WorkingKeyCallback callback) {
		apr.run(wkp, new IApiReturn() {

			@Override
			public void OnReturn(Object msg) {
				LoadWorkKeyResult r = (LoadWorkKeyResult) msg;
				// A null result falls through to onSuccess; the task returns null for key types 1
				// and 2, which it only stores until type 3 arrives.
				if (r != null) {
					r.commResult.toDisplayName();

					// When the comm result is not NOERROR, onError reports its ordinal before
					// returning.
					if (!r.commResult.equals(COMMRET.NOERROR)) {
						callback.onError(r.commResult.ordinal(), "updateWorkingKey error");
						return;
					}
				// A NOERROR transfer can still report loadResult false; this is also an error, and
				// its code is the NOERROR ordinal.
				if (!r.loadResult) {
						callback.onError(r.commResult.ordinal(),"updateWorkingKey error");
						return;
					}
				}
				callback.onSuccess();

			}
		});

	}

	public static String getCurretName(MF60DeviceImpl impl) {
		return impl.curretName;
	}

	public static String getCurretMac(MF60DeviceImpl impl) {
		return impl.curretMac;
	}


	private String curretName = "";
	private String curretMac = "";

}
