/*
 * Three card kinds a caller can ask the reader to wait for.
 */
package com.mf.mpos.lefu;

public enum WaitCardType {
    IC_CARD, MAGNETIC_CARD, MAGNETIC_IC_CARD
}
