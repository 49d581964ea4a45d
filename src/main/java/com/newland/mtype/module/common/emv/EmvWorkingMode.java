package com.newland.mtype.module.common.emv;

/** EMV kernel working mode (sent as 0, 1, 2). */
public enum EmvWorkingMode {
    GENERAL, SM, PBOC;
}
