package com.newland.mpos.payswiff.mtype.module.common.emv;

/**
 * The data of an EMV step as the device returns it. The execute result drives the flow; other tags (the
 * cryptogram 9F26, track 2 equivalent 57, ...) are read with {@link #getExternal(int)}.
 */
public class EmvTransInfo extends AbstractEmvPackage {

	@EmvTagDefined(tag = 0x5A)
	private String cardNo;
	@EmvTagDefined(tag = 0x9F1E)
	private String interface_device_serial_number;
	@EmvTagDefined(tag = 0x5F34)
	private String cardSequenceNumber;
	@EmvTagDefined(tag = 0x5F24)
	private String cardExpirationDate;
	/** Result code of the step (see EmvFlowController's RESULT_ constants); null when the device gave none. */
	@EmvTagDefined(tag = 0xDF75)
	private Integer executeRslt;

	public String getCardNo() {
		return cardNo;
	}

	public String getInterface_device_serial_number() {
		return interface_device_serial_number;
	}

	public String getCardSequenceNumber() {
		return cardSequenceNumber;
	}

	public String getCardExpirationDate() {
		return cardExpirationDate;
	}

	/**
	 * This is an Integer that may be null. Check for null before unboxing or comparing it with ==.
	 */
	public Integer getExecuteRslt() {
		return executeRslt;
	}
}
