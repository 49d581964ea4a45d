/*
 * The three card kinds a waiting-card callback can report back.
 */
package com.mf.mpos.lefu;

public enum CardType {
    IC_CARD, MAGNETIC_CARD, RF_CARD
}
