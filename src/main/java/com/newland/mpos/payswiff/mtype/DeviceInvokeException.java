package com.newland.mpos.payswiff.mtype;

/**
 * A call the SDK refuses before anything is sent to the device (an illegal argument, an unsupported mode).
 */
public class DeviceInvokeException extends DeviceRTException {

	/**
	 * Every refused call carries -1, which sits outside the -100 range of SDK link codes.
	 */
	public static final int INVOKE_ERROR = -1;

	public DeviceInvokeException(String message) {
		super(INVOKE_ERROR, message);
	}
}
