package com.eldevex.microatmsdk.utils;

/**
 * The connected reader's serial number and firmware version (ConnectPos fills them).
 */
public class Globals {
    /**
     * Empty strings until ConnectPos fills them. They are static, so every screen shares them.
     */
    public static String posSerialNum = "";
    public static String fwVersion = "";
}
