/*
 * Two certification models: symmetric or asymmetric keys.
 */
package com.newland.mpos.payswiff.mtype.module.common.security;

public enum CertifiedModel {
	SYMMETRIC,
	ASYMMETRIC
}
