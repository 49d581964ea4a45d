/*
 * Marker interface with no callbacks declared, kept only as a type.
 */
package com.mf.mpos.lefu;

public interface AuthM1CardListener {
}
