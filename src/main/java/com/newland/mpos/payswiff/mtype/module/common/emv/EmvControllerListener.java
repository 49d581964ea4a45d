package com.newland.mpos.payswiff.mtype.module.common.emv;

/**
 * The caller's side of an EMV transaction: the flow asks through these callbacks and the caller answers on the
 * {@link EmvTransController}.
 */
public interface EmvControllerListener {

	void onEmvFinished(boolean success, EmvTransInfo emvTransInfo);

	void onError(EmvTransController controller, Exception e);

	void onFallback(EmvTransInfo emvTransInfo);

	/** The card asks to go online: send the data to the host, then call secondIssuance with its answer. */
	void onRequestOnline(EmvTransController controller, EmvTransInfo emvData);

	/**
	 * Answer with sendPinInputResult on the controller.
	 */
	void onRequestPinEntry(EmvTransController controller, EmvTransInfo emvData);

	/**
	 * Answer with selectApplication, passing the chosen AID.
	 */
	void onRequestSelectApplication(EmvTransController controller, EmvTransInfo emvData);

	/**
	 * Answer with transferConfirm.
	 */
	void onRequestTransferConfirm(EmvTransController controller, EmvTransInfo emvData);
}
