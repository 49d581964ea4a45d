package com.newland.mtype.module.common.cardreader;

/** How the K21 reader searches for a card. */
public enum SearchCardRule {
    /**
     * RFCARD_FIRST and ICCARD_FIRST name the reader searched first.
     */
    NORMAL, RFCARD_FIRST, ICCARD_FIRST;
}
