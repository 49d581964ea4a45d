/*
 * Collects int error codes as public static final constants, with no methods or state. Apart from
 * ERROR_NONE (0), they fall in two contiguous hexadecimal ranges, 0x310000 to 0x310031 and 0xB001
 * to 0xB006, though they are not declared in numeric order. Each constant's name ends in the
 * decimal form of its own value, so a number seen in a log can be matched to its constant
 * directly.
 */
package com.brirara.apiservice.aidl.update;

/**
 * 升级错误代码
 */
public class ErrorCodes {

    /**
     * 无错误
     */
    public static final int ERROR_NONE = 0x000000;

    /**
     * A check of the naming rule: 0x310000 is 3 × 1048576 + 65536 = 3211264, so 0x310012 adds 18
     * and gives 3211282. Keep this match when adding a code, and look for an existing value first,
     * since nothing here stops two names sharing one value.
     */
    public static final int ERROR_CODE_3211282 = 0x310012;

    public static final int ERROR_CODE_3211283 = 0x310013;

    public static final int ERROR_CODE_3211284 = 0x310014;

    public static final int ERROR_CODE_3211285 = 0x310015;

    public static final int ERROR_CODE_3211286 = 0x310016;

    public static final int ERROR_CODE_3211287 = 0x310017;

    public static final int ERROR_CODE_3211288 = 0x310018;

    public static final int ERROR_CODE_3211289 = 0x310019;

    public static final int ERROR_CODE_3211290 = 0x31001A;

    public static final int ERROR_CODE_3211291 = 0x31001B;

    public static final int ERROR_CODE_3211292 = 0x31001C;

    public static final int ERROR_CODE_3211293 = 0x31001D;

    public static final int ERROR_CODE_3211294 = 0x31001E;

    public static final int ERROR_CODE_3211295 = 0x31001F;

    public static final int ERROR_CODE_3211296 = 0x310020;

    public static final int ERROR_CODE_3211297 = 0x310021;

    public static final int ERROR_CODE_3211298 = 0x310022;

    public static final int ERROR_CODE_3211299 = 0x310023;

    public static final int ERROR_CODE_3211300 = 0x310024;

    public static final int ERROR_CODE_3211301 = 0x310025;

    public static final int ERROR_CODE_3211302 = 0x310026;

    public static final int ERROR_CODE_3211303 = 0x310027;

    public static final int ERROR_CODE_3211304 = 0x310028;

    public static final int ERROR_CODE_3211305 = 0x310029;

    public static final int ERROR_CODE_3211306 = 0x31002A;

    public static final int ERROR_CODE_3211307 = 0x31002B;

    /**
     * The second range runs from 0xB001 = 45057 up to 0xB006 = 45062; 0xB004 is declared
     * separately further down.
     */
    public static final int ERROR_CODE_45057 = 0xb001;

    public static final int ERROR_CODE_45058 = 0xb002;

    public static final int ERROR_CODE_45059 = 0xb003;

    public static final int ERROR_CODE_45061 = 0xb005;

    public static final int ERROR_CODE_45062 = 0xb006;

    /**
     * This is the base of the first range: 0x310000 is 3211264. Codes 0x310000 to 0x310011 follow
     * here, except 0x310005, which is declared at the end.
     */
    public static final int ERROR_CODE_3211264 = 0x310000;

    public static final int ERROR_CODE_3211265 = 0x310001;

    public static final int ERROR_CODE_3211266 = 0x310002;

    public static final int ERROR_CODE_3211267 = 0x310003;

    public static final int ERROR_CODE_3211268 = 0x310004;

    public static final int ERROR_CODE_3211270 = 0x310006;

    public static final int ERROR_CODE_3211271 = 0x310007;

    public static final int ERROR_CODE_3211272 = 0x310008;

    public static final int ERROR_CODE_3211273 = 0x310009;

    public static final int ERROR_CODE_3211274 = 0x31000A;

    public static final int ERROR_CODE_3211275 = 0x31000B;

    public static final int ERROR_CODE_3211276 = 0x31000C;

    public static final int ERROR_CODE_3211277 = 0x31000D;

    public static final int ERROR_CODE_3211278 = 0x31000E;

    public static final int ERROR_CODE_3211279 = 0x31000F;

    public static final int ERROR_CODE_3211280 = 0x310010;

    public static final int ERROR_CODE_3211281 = 0x310011;

    /**
     * Extends the first range past 0x31002B up to its top, 0x310031 = 3211313.
     */
    public static final int ERROR_CODE_3211308 = 0x31002C;

    public static final int ERROR_CODE_3211309 = 0x31002D;

    public static final int ERROR_CODE_3211310 = 0x31002E;

    public static final int ERROR_CODE_3211311 = 0x31002F;

    public static final int ERROR_CODE_3211312 = 0x310030;

    public static final int ERROR_CODE_3211313 = 0x310031;

    public static final int ERROR_CODE_45060 = 0xb004;

    public static final int ERROR_CODE_3211269 = 0x310005;

}
