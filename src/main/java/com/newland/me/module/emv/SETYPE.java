package com.newland.me.module.emv;

/** Secure elements a card-emulating phone can pay from (a controller may refuse some). */
public enum SETYPE {
    /**
     * A controller built without a list refuses none of these.
     */
    EMBEDDED, SIM, SD_CARD, HCE
}
