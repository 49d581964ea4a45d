/*
 * Adapts a card-reader device to the MposDevice and MposTransPin interfaces by turning each call
 * into a Controler command or a raw MessageComm request, then reducing the reply to a boolean, a
 * byte array or null. Device parameters are kept in a DeviceParamterHelper, which also backs the
 * transaction flow counter. The key-loading calls here split a 16-byte encrypted key into two
 * 8-byte halves and target key index 0. The LCD and PIN-keyboard checks depend on Controler's
 * current connect mode and on the device name given at construction.
 */
package com.mf.mpos.yeepay;

import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.CommResult;
import com.mf.mpos.pub.result.GetDateTimeResult;
import com.mf.mpos.pub.result.LoadMainKeyResult;
import com.mf.yeepay.mpos.support.DeviceParamter;
import com.mf.yeepay.mpos.support.MPosCardReader;
import com.mf.yeepay.mpos.support.MposDevice;
import com.mf.yeepay.mpos.support.MposLCD;
import com.mf.yeepay.mpos.support.MposPrinter;
import com.mf.yeepay.mpos.support.MposStore;
import com.mf.yeepay.mpos.support.MposTransPin;
import com.mf.yeepay.mpos.support.MposWorkingKeyType;
import com.dorvafen.message.MessageComm;
import com.dorvafen.message.MessageRequest;
import com.dorvafen.message.MessageResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MposDevicemf implements MposDevice, MposTransPin {
	// ##############设备参数管理#######################
	private DeviceParamterHelper paramHelper = new DeviceParamterHelper();
	private static String TAG = "MposDevicemf";
	/**
	 * Name supplied by the driver: the Bluetooth device name, or an empty string for audio. hasLCD
	 * and hasPinKeyboard test whether it begins with "MP".
	 */
	private String bluename;
	public MposDevicemf(String bluename){
		this.bluename=bluename;
	}
	/**
	 * 设备信息参数获取
	 */

	@Override
	public String getParameter(DeviceParamter param) {
		// This method and the three below it pass straight through to paramHelper, the same store
		// that getIncreaseFlowNo reads and writes.
		return paramHelper.getParameter(param);
	}

	@Override
	public void addParameter(DeviceParamter param, String value) {
		paramHelper.addParameter(param, value);

	}

	@Override
	public void addParameters(Map<DeviceParamter, String> parameters) {
		paramHelper.addParameters(parameters);
	}

	@Override
	public Map<DeviceParamter, String> getParameters(
			List<DeviceParamter> parameters) {
		return paramHelper.getParameters(parameters);
	}

	// ##############密钥处理###########################
	/**
	 * 装载主密钥
	 */
	@Override
	public boolean loadMasterKey(byte[] enc, byte[] check) {

		// enc must hold at least 16 bytes or arraycopy throws IndexOutOfBoundsException. Bytes 0-7
		// become the low half and 8-15 the high half, and any further bytes are ignored.
		byte[] encL = new byte[8];
		byte[] encH = new byte[8];
		System.arraycopy(enc, 0, encL, 0, 8);
		System.arraycopy(enc, 8, encH, 0, 8);
		LoadMainKeyResult load = Controler.LoadMainKey(
				CommEnum.MAINKEYENCRYPT.KEK_FIXED, CommEnum.KEYINDEX.INDEX0,
				CommEnum.MAINKEYTYPE.DOUBLE, encL, encH, check);
		// Both tests must pass: a communication error gives false even if loadResult is set, and a
		// clean exchange where the device refuses the key also gives false.
		return load.commResult.equals(CommEnum.COMMRET.NOERROR)
				&& load.loadResult;
	}

	@Override
	public boolean loadWorkingKey(MposWorkingKeyType wkey, byte[] enc,
			byte[] validate) {
		// 装载工作密钥：MAC key 为 0x02，其余为 0x01
		byte type = (byte) (wkey == MposWorkingKeyType.MAC_KEY ? 0x02 : 0x01);

		// The success flag is taken from loadResult alone, without looking at commResult.
		return Controler
				.LoadWorkKey2(CommEnum.KEYINDEX.INDEX0,
						CommEnum.WORKKEYTYPE.SIGNALE, type, enc, enc, validate).loadResult;
	}

	@Override
	public byte[] loadMasterKey(byte[] enc) {
		// Uses the same split as the boolean overload but reports the device's check value instead
		// of a flag, with null meaning failure.
		byte[] encL = new byte[8];
		byte[] encH = new byte[8];
		byte[] check= new byte[0];
		System.arraycopy(enc, 0, encL, 0, 8);
		// The first 8 bytes of enc go to the low half and the next 8 to the high half. check is
		// left empty, so the device checks nothing and answers with the key's check value.
		System.arraycopy(enc, 8, encH, 0, 8);
		LoadMainKeyResult load = Controler.LoadMainKey2(
				CommEnum.MAINKEYENCRYPT.KEK_FIXED, CommEnum.KEYINDEX.INDEX0,
				CommEnum.MAINKEYTYPE.DOUBLE, encL, encH, check);
		// The check value is returned only when the link is clean and the device took the key.
		if(load.commResult.equals(CommEnum.COMMRET.NOERROR) && load.loadResult){
			return load.checkvalue;
		};
		return null;
	}


	
	@Override
	public byte[] calMac(byte[] data) {
		// The MAC covers the whole data array under MACALG.EBC, and the macvalue field of the
		// result is returned as it stands.
		return Controler.CalMac(CommEnum.MACALG.EBC, data, data.length).macvalue;
	}

	// ##############取卡操作#############################
	/**
	 * 取刷卡器管理器
	 * 
	 * @return 刷卡器管理器
	 */
	@Override
	public MPosCardReader getMposCardReader() {
		// A new MPosCardReadermf is built on each call, and no reader is cached here.
		return new MPosCardReadermf();
	}

	// ##############设备状态及功能检测##################
	/**
	 * 设备是否支持打印
	 * 
	 * @return 是否支持打印操作
	 */
	@Override
	public boolean hasPrinter() {
		return false;
	}

	/**
	 * 设备 是否支持显示
	 * 
	 * @return 是否支持显示操作
	 */
	@Override
	public boolean hasLCD() {
		// True only outside BLE mode and with a name starting "MP". For example, a Bluetooth
		// device named "MP100" gives true, while an audio connection (name "") gives false.
		if (Controler.GetMode() == CommEnum.CONNECTMODE.BLE) {
			return false;
		} else {
			if (bluename.startsWith("MP")) {
				return true;
			}

			else {
				return false;
			}
		}
	}

	/**
	 * 设备是否支持键盘操作
	 * 
	 * @return 指的是密码是否能在设备上输入。
	 * 
	 */
	@Override
	public boolean hasPinKeyboard() {
		// Uses the same test as hasLCD, so the two methods always give the same answer.
		if (Controler.GetMode() == CommEnum.CONNECTMODE.BLE) {
			return false;
		} else {
			if (bluename.startsWith("MP")) {
				return true;
			}

			else {
				return false;
			}
		}
	}

	/**
	 * 销毁设备相关资源
	 */
	@Override
	public void disconnect() {
		// 销毁所有连接，释放资源
		Controler.disconnectPos();
		// destory() below is empty, so disconnect is the only method in this class that reaches
		// Controler.Destory.
		Controler.Destory();
	}

	@Override
	public void destory() {
	}

	@Override
	public MposLCD getLCD() {
		// getLCD, getPrinter and getStore all return null, even when hasLCD reports true.
		return null;
	}

	@Override
	public MposPrinter getPrinter() {
		return null;
	}

	@Override
	public MposStore getStore() {
		return null;
	}

	// ##############EMV参数处理#########################
	/**
	 * 添加EMV终端参数
	 * 
	 * @param paramter
	 *            参数
	 */
	@Override
	public boolean addICCParameter(byte[] paramter) {

		// Success means only that the exchange finished with NOERROR, and no further device status
		// is read.
		return Controler
				.ICAidManage(CommEnum.ICAIDACTION.ADD, paramter).commResult
				.equals(CommEnum.COMMRET.NOERROR);
	}

	/**
	 * 清除所有EMV终端参数
	 * 
	 * @return 是否成功
	 */
	@Override
	public boolean clearAllAID() {
		// CLEAR sends null as its data.
		return Controler
				.ICAidManage(CommEnum.ICAIDACTION.CLEAR, null).commResult
				.equals(CommEnum.COMMRET.NOERROR);

	}

	/**
	 * 添加EMV CA Public Key
	 * 
	 * @param RID
	 *            RID
	 * @param paramter
	 *            参数
	 */
	@Override
	public boolean addPulbicKey(byte[] RID, byte[] paramter) {

		return Controler
				.ICPublicKeyManage(CommEnum.ICPUBLICKEYACTION.ADD, paramter).commResult
				.equals(CommEnum.COMMRET.NOERROR);
	}

	/**
	 * 清除EMV CA Public Key
	 * 
	 * @return 是否成功
	 */
	@Override
	public boolean clearAllCAPublicKey(byte[] RID) {
		// As with clearAllAID, CLEAR sends null data and success is judged by commResult only.
		return Controler
				.ICPublicKeyManage(CommEnum.ICPUBLICKEYACTION.CLEAR, null).commResult
				.equals(CommEnum.COMMRET.NOERROR);
	}

	/**
	 * 设备是否已连接
	 * 
	 * @return 是否已连接
	 */
	@Override
	public boolean isAlive() {

		return Controler.posConnected();
	}

	// ############时钟设置##############################
	/**
	 * 设置设备时钟，在支持的设备上
	 * 
	 * @param date
	 *            时间日期
	 */
	@Override
	public void setDeviceDate(Date date) {
		// Formats the date as 14 digits from year to seconds, in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		CommResult commset = Controler.SetDatetime(sdf.format(date), 5000);
		// A failed exchange is only logged, and the caller gets no error.
		if (!commset.commResult.equals(CommEnum.COMMRET.NOERROR)) {
			Log.w(TAG, "setDeviceDate =" + commset.commResult.name());
		}

	}

	/**
	 * 获取当前设备所在的日期时间
	 */
	@Override
	public Date getDeviceDate() {
		// 获取时间
		GetDateTimeResult gettime = Controler.GetDatetime();
		DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			// The device string is parsed with the same 14-digit pattern, and a string that does
			// not match gives null after the stack trace is printed.
			return sdf.parse(gettime.datetime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 获取当前 可用的交易流水
	 * 
	 * @return 当前可用流水号
	 */
	@Override
	public int getIncreaseFlowNo() {
		// Reads the stored number, adds one, stores it back and returns it. For example, "41" is
		// stored and returned as 42. From "999998" the next value 999999 is skipped, so 0 is
		// stored and returned. A non-numeric value throws inside the try, which is swallowed, so 0
		// is returned and nothing is stored.
		int flowNum = 0;
		try {
			int nextFlowNum = Integer.parseInt(paramHelper
					.getParameter(DeviceParamter.DeviceParamFlowNo)) + 1;
			if (nextFlowNum != 999999) {
				flowNum = nextFlowNum;
			}
			paramHelper.addParameter(DeviceParamter.DeviceParamFlowNo,
					String.valueOf(flowNum));
		} catch (Exception e) {
		}
		return flowNum;

	}

	/**
	 * 获取当前设备的序列号
	 * 
	 * @return 返回当前的设备的序列号
	 */
	@Override
	public String getDeviceSn() {
		// Returns the sn field of a fresh ReadPosInfo exchange.
		return Controler.ReadPosInfo().sn;
	}

	// ##############数据传输###########################
	/**
	 * PIN加密数据传输接口
	 * 
	 * @param data
	 *            原始数据
	 * @return 密文
	 */
	@Override
	public byte[] transPin(byte[] data, byte[] atEnd) {
		// data and then atEnd are appended to a single raw request. On NOERROR the first 8 bytes
		// of the reply are returned as the ciphertext, and otherwise null.
		MessageRequest request = new MessageRequest(0x1A25);
		request.appendData(data);
		request.appendData(atEnd);
		MessageResponse response = MessageComm.transact(request);
		if (response.getResult() == CommEnum.COMMRET.NOERROR) {
			return response.readBytes(8);
		} else {
			return null;
		}
	}

	// ##############数据传输结束#######################

}
