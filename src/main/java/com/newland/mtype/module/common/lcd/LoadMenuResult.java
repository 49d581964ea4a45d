package com.newland.mtype.module.common.lcd;

/** Outcome of a menu download. */
public enum LoadMenuResult {
    SUCCESS, MAC_FAILED, MENU_FULL, FORMAT_ERROR, FAILED;
}
