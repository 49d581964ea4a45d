package com.newland.mpos.payswiff.mtype.module.common.pin;

/**
 * How PIN keys are managed: master/session keys, or derived unique keys per transaction.
 */
public enum PinManageType {
	MKSK,
	/**
	 * Under DUKPT, each PIN block comes with a KSN that identifies the key used.
	 */
	DUKPT
}
