/*
 * An unchecked EMV flow failure. Both constructors fix its code at EMV_ERROR, so callers can tell
 * these apart only by message or cause.
 */
package com.newland.mpos.payswiff.mtype.module.common.emv;

import com.newland.mpos.payswiff.mtype.DeviceRTException;

/**
 * A failure of an EMV transaction flow.
 */
public class EmvTransferException extends DeviceRTException {

	public static final int EMV_ERROR = -200;

	public EmvTransferException(String message) {
		super(EMV_ERROR, message);
	}

	public EmvTransferException(String message, Throwable cause) {
		super(EMV_ERROR, message, cause);
	}
}
