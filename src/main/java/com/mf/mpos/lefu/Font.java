/*
 * Enum declaring no constants, so only null can be held.
 */
package com.mf.mpos.lefu;

public enum Font {
}
