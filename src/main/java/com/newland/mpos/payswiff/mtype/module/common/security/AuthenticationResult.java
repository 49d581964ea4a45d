package com.newland.mpos.payswiff.mtype.module.common.security;

/**
 * The outcome of a device authentication.
 */
public class AuthenticationResult {

	/** In the order of the device's two-character codes "00", "02", "41", "43", "45", "47". */
	public enum ResultCode {
		/**
		 * The codes map to these values by position, so do not reorder or insert values.
		 */
		SUCCESS,
		FAILED,
		KEY_NOT_FOUND,
		DATA_LENGTH_ERROR,
		MODE_NOT_SUPPORTED,
		CHECK_FAILED
	}

	private final ResultCode resultCode;
	private final byte[] data;

	public AuthenticationResult(ResultCode resultCode, byte[] data) {
		this.resultCode = resultCode;
		this.data = data;
	}

	public ResultCode getResultCode() {
		return resultCode;
	}

	public byte[] getData() {
		return data;
	}
}
