package com.newland.mpos.payswiff.mtypex.b;

/**
 * The result of a device command: the reply (with the device's 2-character response code), or, from an
 * asynchronous execution, the error or cancellation that ended it.
 */
public class DeviceResult {

	/**
	 * Null for results made by failed() or cancelled(). A device reply sets it only when the code
	 * is "00".
	 */
	private String responseCode;
	private Throwable error;
	private boolean cancelled;

	/**
	 * An asynchronous command that ended with an exception; it has no response code.
	 */
	public static DeviceResult failed(Throwable error) {
		DeviceResult result = new DeviceResult();
		result.error = error;
		return result;
	}

	public static DeviceResult cancelled() {
		DeviceResult result = new DeviceResult();
		result.cancelled = true;
		return result;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public Throwable getError() {
		return error;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
