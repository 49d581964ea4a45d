/*
 * Marker interface declaring no callbacks; it serves only as a type.
 */
package com.mf.mpos.lefu;

public interface ActiveM1CardListener {
}
