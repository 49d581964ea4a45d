package com.newland.mpos.payswiff.mtype.module.common.cardreader;

import com.newland.mpos.payswiff.mtype.ModuleType;

/**
 * The outcome of an open-card read: the reader(s) a card was presented to, the device's result code (0 when a
 * card was found) and the card's data (the contactless card's serial number, else empty).
 */
public class CardReaderResult {

	private final ModuleType[] moduleTypes;
	private final int resultCode;
	private final byte[] cardInfo;

	public CardReaderResult(ModuleType[] moduleTypes, int resultCode, byte[] cardInfo) {
		// The arrays are kept as given, not copied, so later changes to them show through.
		this.moduleTypes = moduleTypes;
		this.resultCode = resultCode;
		this.cardInfo = cardInfo;
	}

	public ModuleType[] getModuleTypes() {
		return moduleTypes;
	}

	/**
	 * 0 means a card was found; check it before using the card data.
	 */
	public int getResultCode() {
		return resultCode;
	}

	public byte[] getCardInfo() {
		return cardInfo;
	}
}
