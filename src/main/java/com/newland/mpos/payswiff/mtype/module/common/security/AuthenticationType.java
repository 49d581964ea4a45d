package com.newland.mpos.payswiff.mtype.module.common.security;

/** Whether the device makes authentication data or checks data it is given. */
public enum AuthenticationType {
	/**
	 * The device produces the data. With CHECK_DATA, it verifies data the caller gives.
	 */
	MAKE_DATA,
	CHECK_DATA
}
