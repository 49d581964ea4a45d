package com.newland.mtype.module.common.lcd;

/** LCD kind. */
public enum ScreenType {
    MONOCHROME, COLOR;
}
