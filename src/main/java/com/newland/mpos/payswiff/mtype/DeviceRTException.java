package com.newland.mpos.payswiff.mtype;

/**
 * A device or SDK failure, with a code: a negative SDK code, or the device's two-digit response code.
 */
public class DeviceRTException extends RuntimeException {

	/** SDK codes. */
	public static final int DRIVER_ERROR = -100;
	/**
	 * SDK codes run down from -100 and stay negative, so they never clash with the device's
	 * two-digit response codes.
	 */
	public static final int DEVICE_CLOSED = -101;
	public static final int LINK_ERROR = -102;
	public static final int TIMEOUT = -103;
	public static final int FRAME_ERROR = -104;
	public static final int CODEC_ERROR = -105;
	public static final int CANCELLED = -106;

	private final int code;

	public DeviceRTException(int code, String message) {
		super(message);
		this.code = code;
	}

	public DeviceRTException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	/**
	 * A negative code is the SDK's; otherwise it is the device's response code.
	 */
	public int getCode() {
		return code;
	}
}
