/*
 * Integer mode values 1 to 7. DEFAULT has the same value as MODE_ONE, so the two cannot be told
 * apart at run time.
 */
package com.brirara.apiservice.aidl.icreader;

public interface ModeCodes {
    public static final int MODE_ONE = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;
    public static final int DEFAULT = 1;
    public static final int MODE_7 = 7;
}
