package com.newland.mtype.module.common.rfcard;

/** Mifare key kinds. */
public enum RFKeyMode {
    KEYA_0X00, KEYA_0X60, KEYB_0X01, KEYB_0X61;
}
