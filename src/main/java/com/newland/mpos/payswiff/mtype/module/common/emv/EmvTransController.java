/*
 * Declares the calls that start, steer and stop one EMV transaction. transferConfirm,
 * sendPinInputResult, selectApplication and secondIssuance answer the matching listener requests.
 */
package com.newland.mpos.payswiff.mtype.module.common.emv;

import java.math.BigDecimal;
import java.util.Set;

/**
 * Drives one EMV transaction; its progress is reported to the {@link EmvControllerListener}.
 */
public interface EmvTransController {

	void startEmv(int transType, int entryMode, BigDecimal amount, BigDecimal cashBackAmt, boolean skipCardCheck);

	void startEmv(int transType, int entryMode, BigDecimal amount, boolean skipCardCheck);

	void startEmv(BigDecimal amount, BigDecimal cashbackAmt, boolean skipCardCheck);

	void transferConfirm(boolean confirmed);

	void cancelEmv();

	void cancelEmv(boolean success);

	void sendPinInputResult(int code, byte[] data);

	void selectApplication(byte[] aid);

	/**
	 * Unlike the other answers, returns the step's data directly.
	 */
	EmvTransInfo secondIssuance(SecondIssuanceRequest request);

	EmvCardInfo getCardInfo(Set<Integer> moreTags);

	EmvTransInfo getTransferInfo(Set<Integer> moreTags);
}
