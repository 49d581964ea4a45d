package com.newland.mtype.module.common.lcd;

/** How keyboard input is shown on the LCD. */
public enum DispType {
    NORMAL, PASSWORD;
}
