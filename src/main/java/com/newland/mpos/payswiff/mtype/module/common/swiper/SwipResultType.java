/*
 * Whether a stripe read succeeded or failed.
 */
package com.newland.mpos.payswiff.mtype.module.common.swiper;

public enum SwipResultType {
	SUCCESS,
	SWIP_FAILED
}
