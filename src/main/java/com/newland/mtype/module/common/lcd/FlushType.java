package com.newland.mtype.module.common.lcd;

/** LCD refresh mode. */
public enum FlushType {
    AUTO, MANUAL;
}
