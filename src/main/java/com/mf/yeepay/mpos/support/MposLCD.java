/*
 * Declares an empty interface with no members for implementers to supply.
 */
package com.mf.yeepay.mpos.support;

public interface MposLCD {
}
