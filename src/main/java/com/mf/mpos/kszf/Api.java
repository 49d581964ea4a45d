/*
 * Wraps the static Controler calls for a Bluetooth card reader behind one shared instance. Init
 * sets up communication, and connect opens the link. The MAC, key-loading, card-reading and info
 * methods then talk to the connected device. Key strings are split into two 16-character halves
 * before loading. Device parameters are read from a DeviceParamterHelper alongside the reader's
 * own info.
 */
package com.mf.mpos.kszf;

import android.content.Context;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.util.Misc;
import com.mf.mpos.yeepay.DeviceParamterHelper;
import com.mf.yeepay.mpos.support.DeviceParamter;

import java.util.HashMap;

public class Api
{
	private static final String TAG = "kszfApi";
	public Context context;
	public DeviceParamterHelper paramHelper = new DeviceParamterHelper();

	public Api(Context context)
	{
		this.context = context;
	}

	public static Api instance;

	public static Api getInstance(Context context)
	{
		// The first call fixes the instance with the application context; later calls return that
		// same instance and ignore their argument.
		if (instance == null) instance = new Api(context.getApplicationContext());
		return instance;
	}

	public void Destory()
	{
		// Pending communication is cancelled before disconnecting, and the controller is released
		// last.
		Controler.CancelComm();
		Controler.disconnectPos();
		Controler.Destory();
	}

	public void Init(Context context)
	{
		this.context = context.getApplicationContext();
		Controler.Init(context, CommEnum.CONNECTMODE.BLUETOOTH, 34);
	}

	public boolean connect(String device)
	{
		Controler.connectPos(device);

		// The result is the controller's connection state read after the attempt, not a value
		// returned by connectPos.
		return Controler.posConnected();
	}

	public boolean disconnect()
	{
		Controler.disconnectPos();
		return true;
	}

	public byte[] calMac(byte[] source, int type)
	{
		// This stays null unless the MAC exchange reports NOERROR, so callers must treat null as
		// failure.
		byte[] ret = null;

		CalMacResult result = Controler.CalMac(CommEnum.MACALG.ENCRYPTION_MAC_UPAY, source, type);
		if (result.commResult.equals(CommEnum.COMMRET.NOERROR))
		{
			ret = result.macvalue;
		}

		return ret;
	}

	public void resset()
	{
		Controler.CancelComm();
		Controler.ResetPos();
	}

	public HashMap<String, String> getDeviceInfo()
	{
		HashMap<String, String> ret = new HashMap<String, String>();

		ReadPosInfoResult info = Controler.ReadPosInfo2();
		ret.put("sn", info.sn);
		ret.put("btype", Byte.toString(info.btype));
		ret.put("sdkVer", Controler.SDKVer());
		ret.put("posVer", info.posVer);
		ret.put("dataVer", info.dataVer);
		// The terminal and flow numbers come from the local parameter helper, not from the device
		// read above.
		ret.put("DeviceParamTrmnlNo", paramHelper.getParameter(DeviceParamter.DeviceParamTrmnlNo));
		ret.put("DeviceParamFlowNo", paramHelper.getParameter(DeviceParamter.DeviceParamFlowNo));

		return ret;
	}

	public ReadCardResult readCard(ReadCardParam param)
	{
		return Controler.ReadCard(param);
	}

	public boolean updateDeviceInfo(String name, String value)
	{
		return paramHelper.addParameter(DeviceParamter.valueOf(name), value);
	}

	public boolean setMainKey(int type, String key, String chkvalue)
	{
		// The key string is split at character 16 into two halves for the double-length main key
		// at index 0. The check value takes the first 8 characters.
		byte[] key1 = Misc.asc2hex(key,0,16,0);
		byte[] key2 = Misc.asc2hex(key,16,16,0);
		byte[] chkvalue2 = Misc.asc2hex(chkvalue, 0, 8, 0);

		return Controler.LoadMainKey(CommEnum.MAINKEYENCRYPT.KEK, CommEnum.KEYINDEX.INDEX0, CommEnum.MAINKEYTYPE.DOUBLE, key1, key2, chkvalue2).loadResult;
	}

	public boolean setWorkKey(int type, int dataId, String oriData, String data, String chkvalue)
	{
		byte[] data2 = Misc.asc2hex(data,0,16,0);
		byte[] data22 = Misc.asc2hex(data,16,16,0);

		byte[] chkvalue2 = Misc.asc2hex(chkvalue, 0, 8, 0);

		// oriData must be a decimal string in byte range, or Byte.parseByte throws
		// NumberFormatException.
		byte id = Byte.parseByte(oriData);

		return Controler.LoadWorkKey2(CommEnum.KEYINDEX.INDEX0, CommEnum.WORKKEYTYPE.DOUBLE, id, data2, data22, chkvalue2).loadResult;
	}
}
