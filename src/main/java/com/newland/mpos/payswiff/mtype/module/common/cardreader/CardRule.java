package com.newland.mpos.payswiff.mtype.module.common.cardreader;

/** Whether a chip card may be read by its stripe (fallback) during an open-card read. */
public enum CardRule {
	/**
	 * Lets a chip card be read by its stripe.
	 */
	ALLOW_LOWER,
	/**
	 * Refuses the stripe of a chip card, so only its chip is read.
	 */
	UN_ALLOW_LOWER
}
