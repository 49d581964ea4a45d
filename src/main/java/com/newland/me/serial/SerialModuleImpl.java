/*
 * Routes serial-port operations to one of three back ends chosen by portType. USB goes to the
 * AnalogSerial system service, RS232 to the UART3 service, and PINPAD to the NDK serial API on
 * COM2. Every I/O method switches on the current portType, so a change made by
 * selectSerialPortType affects all later calls. The two-argument constructor detects the type from
 * the Android release and model and fetches both services. The one-argument constructor fixes
 * PINPAD and sets only the NDK manager. For PINPAD, open does not open the port; setconfig does,
 * so it has to run before reads and writes.
 */
package com.newland.me.serial;

import android.content.Context;
import android.newland.AnalogSerialManager;
import android.newland.NLUART3Manager;
import android.os.Build;

import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.serialport.SerialModule;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractCardModule;
import com.newland.mtypex.DeviceContext;
import com.newland.ndk.NdkApiManager;
import com.newland.ndk.enums.EM_PORT_NUM;

public class SerialModuleImpl extends AbstractCardModule implements
		SerialModule {

	public enum PortType {

		/**
		 * 串口
		 */
		RS232,
		/**
		 * USB虚拟串口
		 */
		USB,
		/**
		 * 密码键盘串口
		 */
		PINPAD,
	}

	private DeviceLogger logger = DeviceLoggerFactory.getLogger(SerialModuleImpl.class);
	
	/**
	 * Read on every call by each switch below and replaced by selectSerialPortType.
	 */
	private PortType portType ;
	private AnalogSerialManager analogSerialManager;
	private NLUART3Manager uart3Manager;
	private NdkApiManager ndkApiManager;
	
	@Override
	public boolean clearInputBuffer(byte[] buffer) {
		logger.debug("clearInputBuffer..");
		int ret = 0;
		// Returns true only when the back end reports status 0. The PINPAD branch clears COM2
		// through NDK_PortClrBuf without using the passed buffer.
		switch (portType) {
		case USB:
			ret = analogSerialManager.ioctl(21515, buffer);
			break;
		case RS232:
			ret= uart3Manager.ioctl(21515, buffer);
			break;
		case PINPAD:
			ret = ndkApiManager.getSerialPort().NDK_PortClrBuf(EM_PORT_NUM.PORT_NUM_COM2);
			break;
		}
		return ret == 0 ;
	}

	@Override
	public int close() {
		logger.debug("close..");
		int ret = 0;
		switch (portType) {
		case USB:
			ret = analogSerialManager.close();
			break;
		case RS232:
			ret = uart3Manager.close();
			break;
		// PINPAD has nothing to close here, so close returns 0.
		case PINPAD:
			break;
		}
		logger.debug("close:" + ret);
		return ret;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return null;
	}

	@Override
	public String getVersion() {
		String ret = null;
		switch (portType) {
		case USB:
			ret = analogSerialManager.getVersion();
			break;
		case RS232:
			ret = uart3Manager.getVersion();
			break;
		// PINPAD reports the fixed text "UNKNOWN" instead of asking the NDK.
		case PINPAD:
			ret = "UNKNOWN";
			break;
		}
		return ret;
	}

	@Override
	public int ioctl(int cmd, byte[] parameter) {
		int ret = 0;
		switch (portType) {
		case USB:
			ret = analogSerialManager.ioctl(cmd, parameter);
			break;
		case RS232:
			ret = uart3Manager.ioctl(cmd, parameter);
			break;
		case PINPAD:
			// Raw ioctl is passed through only for USB and RS232.
			throw new UnsupportedOperationException("不支持该方法");
		}
		return ret;
	}

	@Override
	public boolean isBufferEmpty(boolean transmitter) {
		int ret = 0;
		switch (portType) {
		case USB:
			// A true transmitter flag sends {0} and a false one sends {1}. PINPAD ignores the flag
			// and asks NDK_PortTxSendOver about COM2. The method returns true only on status 0.
			ret = transmitter ? analogSerialManager.ioctl(21531,new byte[] { 0 })
					: analogSerialManager.ioctl(21531,new byte[] { 1 });
			break;
		case RS232:
			ret = transmitter ? uart3Manager.ioctl(21531,new byte[] { 0 })
					: uart3Manager.ioctl(21531,new byte[] { 1 });
			break;
		case PINPAD:
			ret = ndkApiManager.getSerialPort().NDK_PortTxSendOver(EM_PORT_NUM.PORT_NUM_COM2);
			break;
		}
		return ret == 0;
	}

	@Override
	public boolean isStandardModule() {
		return false;
	}

	@Override
	public int open() {
		logger.debug("open-portType:" + portType );
		int ret = 0;
		switch (portType) {
		case USB:
			ret = analogSerialManager.open();
			break;
		case RS232:
			ret = uart3Manager.open();
			break;
		// PINPAD reports success without opening anything; NDK_PortOpen runs in setconfig instead.
		case PINPAD:
			ret=0;
			break;
		}
		return ret;
	}

	@Override
	public int read(byte[] buffer, int offset, int timeout) {
		logger.debug("read start..." + portType );
		int ret = 0;
		switch (portType) {
		case USB:
			ret = analogSerialManager.read(buffer, offset, timeout);
			break;
		case RS232:
			ret = uart3Manager.read(buffer, offset, timeout);
			break;
		case PINPAD:
			// The NDK writes the read length into a one-element array, and the timeout is
			// multiplied by 1000, so 5 becomes 5000. A nonzero status returns 0 at once, skipping
			// the end log.
			int[] readLen = new int[1];
			if(ndkApiManager.getSerialPort().NDK_PortRead(EM_PORT_NUM.PORT_NUM_COM2, offset, buffer, timeout * 1000, readLen)==0){
				ret = readLen[0];
			} else {
				return 0;
			}
			break;
		}
		// Logs the whole buffer in hex, not only the ret bytes that were read.
		logger.debug("read end...:" + ret + " " + ISOUtils.hexString(buffer));
		return ret;
	}
	
	public SerialModuleImpl(DeviceContext context) {
		super(context);
		// Only ndkApiManager is set here, so the USB and RS232 branches need the other
		// constructor.
		this.portType = PortType.PINPAD;
		this.ndkApiManager = NdkApiManager.getNdkApiManager();
    }
	public SerialModuleImpl(DeviceContext context,Context ctx) {
		super(context);
		this.portType = detectPortType();
		// Both services are fetched whatever type was detected, so selectSerialPortType can later
		// switch between USB and RS232.
		this.analogSerialManager = (AnalogSerialManager) ctx.getSystemService("AnalogSerial_service");
		this.uart3Manager = (NLUART3Manager) ctx.getSystemService("uart3_service");
		this.ndkApiManager = NdkApiManager.getNdkApiManager();
	}

	// IM81 below Android 5.1.1 and N850 use the UART3 port, all others the USB serial port
	private PortType detectPortType() {
		// The major, minor and patch numbers are compared as numbers, with a missing part counted
		// as 0, so "6.0" and "10" count as 5.1.1 or later.
		boolean is511=false;
		String version = Build.VERSION.RELEASE;
		String[] arr = version.split("\\.");
		if(arr!=null&&arr.length >= 1){
			int[] v = new int[3];
			for (int i = 0; i < 3 && i < arr.length; i++) {
				v[i] = leadingNumber(arr[i]);
			}
			// Example: release "5.1" gives v = {5, 1, 0}. Major 5 and minor 1 leave v[2] >= 1 to
			// decide, which is false, so an IM81 on 5.1 uses RS232. Release "7.1.2" is true at
			// once because 7 > 5.
			is511 = v[0] != 5 ? v[0] > 5 : v[1] != 1 ? v[1] > 1 : v[2] >= 1;
		}
		// The model name is compared ignoring case and surrounding spaces. N850 uses RS232
		// whatever its release.
		String modemodel = Build.MODEL.trim();
		if(modemodel.toString().equalsIgnoreCase("IM81")&&!is511){
			return PortType.RS232;
		}else if(modemodel.equalsIgnoreCase("N850")){
			return PortType.RS232;
		}
		return PortType.USB;
	}

	private static int leadingNumber(String s) {
		int n = 0;
		// Reads digits up to the first non-digit, so "1rc2" gives 1 and an empty or non-numeric
		// part gives 0.
		for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++) {
			n = n * 10 + (s.charAt(i) - '0');
		}
		return n;
	}

	@Override
	public int write(byte[] bytes, int offset, int timeout) {
		logger.debug("write start..." + portType );
		logger.debug("write start.data:.." + ISOUtils.hexString(bytes)  );
		int ret = 0;
		switch (portType) {
		case USB:
			ret = analogSerialManager.write(bytes, offset, timeout);
			break;
		case RS232:
			ret = uart3Manager.write(bytes, offset, timeout);
			break;
		case PINPAD:
			// On NDK success the offset argument is returned as the result. A nonzero status
			// returns 0 and skips the end log.
			if(ndkApiManager.getSerialPort().NDK_PortWrite(EM_PORT_NUM.PORT_NUM_COM2, offset, bytes)==0){
				ret = offset;
			} else {
				return 0;
			}
			break;
		}
		logger.debug("write end...:" + ret);
		return ret;
	}

	/**
	 * 串口设置
	 */
	@Override
	public int setconfig(int baudRate, int databit, byte[] stop) {
		logger.debug("setconfig-portType:" + portType );
		int ret = 0;
		switch (portType) {
		case USB:
			ret = analogSerialManager.setconfig(baudRate, databit,stop);
			break;
		case RS232:
			ret = uart3Manager.setconfig(baudRate, databit, stop);
			break;
		case PINPAD:
			// The NDK attribute string is the baud rate followed by each character of stop,
			// separated by commas. For 9600 with stop "abc", the loop inserts at index 2 then 1 to
			// get "a,b,c", and NDK_PortOpen receives "9600,a,b,c". Its status is returned.
			String rs = baudRate + ",";
			String xs = new String(stop);
			StringBuilder builder = new StringBuilder(xs);
			for (int i = builder.length(); i >= 2; i--) {
				builder.insert(i - 1, ",");
			}
			logger.debug("pszAttr:" + rs + builder.toString());
			ret = ndkApiManager.getSerialPort().NDK_PortOpen(
					EM_PORT_NUM.PORT_NUM_COM2, (rs + builder.toString()).getBytes());
			break;
		}
		return ret;
	}

	@Override
	public void selectSerialPortType(int portType) {
		PortType port = null;
		switch (portType) {
		case 0:
			port = PortType.RS232;
			break;
		case 2:
			port = PortType.PINPAD;
			break;
		case 1:
			port = PortType.USB;
			break;
		default:
			// Codes map 0 to RS232, 1 to USB and 2 to PINPAD. Any other value throws
			// DeviceRTException with code 10000 before the assignment, so the previous type stays
			// in effect.
			throw new DeviceRTException(10000, "非法的串口类型参数");
		}
		this.portType = port;
	}

	@Override
	public String getExModuleType() {
		return "USB_SERIAL";
	}
}
