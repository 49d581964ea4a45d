package com.newland.mtype.module.common.iccard;

/** IC card slots. */
public enum ICCardSlot {
    IC1, IC2, IC3, SAM1, SAM2, SAM3, SAM4;
}
