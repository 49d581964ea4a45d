/*
 * Three modes for authentication data: ECB triple-DES, public key or private key.
 */
package com.newland.mpos.payswiff.mtype.module.common.security;

public enum AuthDataMode {
	ECB_TDES,
	PUBLIC_KEY,
	PRIVATE_KEY
}
