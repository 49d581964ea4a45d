package com.newland.mtype.module.common.iccard;

/** State of an IC card slot. */
public enum ICCardSlotState {
    NO_CARD, CARD_INSERTED, CARD_POWERED;
}
