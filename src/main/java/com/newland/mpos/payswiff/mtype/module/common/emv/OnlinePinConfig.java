/*
 * Bundles the online PIN entry settings into one immutable object, which EmvModule and QPBOCModule
 * take through setOnlinePinConfig. The working key and the manage type choose the key handling.
 * The other fields shape the entry itself: maximum length, padding, whether Enter is enabled,
 * timeout and display content.
 */
package com.newland.mpos.payswiff.mtype.module.common.emv;

import com.newland.mpos.payswiff.mtype.module.common.pin.PinManageType;
import com.newland.mpos.payswiff.mtype.module.common.pin.WorkingKey;

/**
 * How the device asks for and encrypts an online PIN during an EMV or QPBOC transaction.
 */
public class OnlinePinConfig {

	private final WorkingKey workingKey;
	private final PinManageType pinManageType;
	private final int inputMaxLen;
	/** 10 bytes, or null for zeros. */
	private final byte[] pinPadding;
	private final boolean enterEnabled;
	/** In seconds. */
	private final int timeout;
	private final String displayContent;

	public OnlinePinConfig(WorkingKey workingKey, PinManageType pinManageType, int inputMaxLen, byte[] pinPadding,
			boolean enterEnabled, int timeout, String displayContent) {
		this.workingKey = workingKey;
		this.pinManageType = pinManageType;
		this.inputMaxLen = inputMaxLen;
		// The padding array is stored as given, not copied, so later changes by the caller show
		// through.
		this.pinPadding = pinPadding;
		this.enterEnabled = enterEnabled;
		this.timeout = timeout;
		this.displayContent = displayContent;
	}

	public WorkingKey getWorkingKey() {
		return workingKey;
	}

	public PinManageType getPinManageType() {
		return pinManageType;
	}

	public int getInputMaxLen() {
		return inputMaxLen;
	}

	public byte[] getPinPadding() {
		return pinPadding;
	}

	public boolean isEnterEnabled() {
		return enterEnabled;
	}

	public int getTimeout() {
		return timeout;
	}

	public String getDisplayContent() {
		return displayContent;
	}
}
