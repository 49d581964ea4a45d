package com.newland.mpos.payswiff.mtype.module.common.emv;

import com.newland.mpos.payswiff.mtype.DeviceRTException;

/**
 * An EMV step ended with a result code the flow does not know; the code is the step's result.
 */
public class ProcessEmvStepException extends DeviceRTException {

	/**
	 * code is the step's unknown result, kept so callers can log or match it.
	 */
	public ProcessEmvStepException(int code, String message) {
		super(code, message);
	}
}
