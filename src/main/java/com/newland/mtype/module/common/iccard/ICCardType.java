package com.newland.mtype.module.common.iccard;

/** IC card protocols. */
public enum ICCardType {
    CPUCARD, AT24CXX, SLE44X2, SLE44X8, AT88SC102, AT88SC1604, AT88SC1608;
}
