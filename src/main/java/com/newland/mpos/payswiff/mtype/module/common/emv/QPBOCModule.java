/*
 * Declares contactless quick payment with the same custom-parameter, app-select, PIN and
 * encryption settings as EmvModule. startQPBOC waits up to the given timeout, in the given unit,
 * for a card and returns its data.
 */
package com.newland.mpos.payswiff.mtype.module.common.emv;

import com.newland.mpos.payswiff.mtype.Module;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * Contactless quick payment (qPBOC / qVSDC): one command that waits for a card and returns its data.
 */
public interface QPBOCModule extends Module {

	byte[] getCustomParams();

	void setCustomParams(byte[] customParams);

	byte getMuitiAppSelectFlag();

	void setMuitiAppSelectFlag(byte flag);

	void setOnlinePinConfig(OnlinePinConfig onlinePinConfig);

	void setPBOCEncryConfig(PBOCEncryConfig pbocEncryConfig);

	EmvTransInfo startQPBOC(int transType, int entryMode, BigDecimal amt, long timeout, TimeUnit unit, boolean isNewQj);

	EmvTransInfo startQPBOC(int transType, int entryMode, BigDecimal amt, BigDecimal otherAmt, long timeout,
			TimeUnit unit, boolean isNewCms);

	/**
	 * The shortest overload takes only the amount and the wait.
	 */
	EmvTransInfo startQPBOC(BigDecimal amount, long timeout, TimeUnit unit);
}
