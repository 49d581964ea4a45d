package com.newland.mtype.module.common.lcd;

/** Rectangle drawing mode. */
public enum FilledType {
    NOT_FILLED, FILLED;
}
