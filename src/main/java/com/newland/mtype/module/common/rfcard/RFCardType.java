package com.newland.mtype.module.common.rfcard;

/** Contactless card kinds. */
public enum RFCardType {
    ACARD, BCARD, M1CARD, M0CARD, FELICA;
}
