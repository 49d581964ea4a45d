package com.newland.mpos.payswiff.me.emv.flow;

import com.newland.mpos.payswiff.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTagDefined;

/**
 * The parameters of a contactless quick payment, tagged like {@link EmvParams}.
 */
public class QpbocRequest extends AbstractEmvPackage {

	/** In minor units, e.g. "1235" for 12.35. */
	@EmvTagDefined(tag = 0x9f02)
	private String amount;
	/**
	 * Like amount, this is held as a string in minor units.
	 */
	@EmvTagDefined(tag = 0x9f03)
	private String otherAmount;
	/**
	 * Boxed, so a value that was never set stays null rather than 0.
	 */
	@EmvTagDefined(tag = 0x009c)
	private Integer transType;
	/**
	 * Boxed, so a value that was never set stays null rather than 0.
	 */
	@EmvTagDefined(tag = 0xDF70)
	private Integer entryMode;
	/** The tags to return, one after another. */
	@EmvTagDefined(tag = 0xDF35)
	private byte[] transContext;
	/** The online PIN configuration payload. */
	@EmvTagDefined(tag = 0xDF74)
	private byte[] pinPayload;
	/**
	 * Sent as given under DF1D.
	 */
	@EmvTagDefined(tag = 0xDF1D)
	private byte[] customParams;
	/** Terminal transaction qualifiers. */
	@EmvTagDefined(tag = 0x9F66)
	private byte[] extraData;

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setOtherAmount(String otherAmount) {
		this.otherAmount = otherAmount;
	}

	public void setTransType(int transType) {
		this.transType = transType;
	}

	public void setEntryMode(int entryMode) {
		this.entryMode = entryMode;
	}

	/**
	 * QpbocTransWithConfigCommand overwrites this when its config has plain tags.
	 */
	public void setTransContext(byte[] transContext) {
		this.transContext = transContext;
	}

	public void setPinPayload(byte[] pinPayload) {
		this.pinPayload = pinPayload;
	}

	public void setCustomParams(byte[] customParams) {
		this.customParams = customParams;
	}

	public void setExtraData(byte[] extraData) {
		this.extraData = extraData;
	}
}
