package com.newland.mpos.payswiff.mtype.module.common.cardreader;

/** The readers an open-card read waits on. */
public enum OpenCardType {
	/**
	 * Several readers may be opened together. The event lists them as ModuleType values, not as
	 * these constants.
	 */
	SWIPER,
	ICCARD,
	NCCARD
}
