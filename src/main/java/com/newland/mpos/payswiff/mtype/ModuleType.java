package com.newland.mpos.payswiff.mtype;

/**
 * Standard modules of an ME-series reader. COMMON_SWIPER, COMMON_ICCARD and COMMON_NCCARD also name the card
 * slots a card read may open and report.
 */
public enum ModuleType {
	/**
	 * The reader as a whole; the next three name single slots.
	 */
	COMMON_CARDREADER,
	COMMON_SWIPER,
	COMMON_ICCARD,
	COMMON_NCCARD,
	COMMON_EMV,
	COMMON_QPBOC
}
