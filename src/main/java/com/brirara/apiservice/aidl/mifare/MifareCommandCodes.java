/*
 * Adds integer code constants to those inherited from RfReaderConstants, so callers can reach both
 * sets through this class. Each name is simply CODE_ followed by its decimal value, and the
 * trailing comment gives the same value in hex.
 */
package com.brirara.apiservice.aidl.mifare;

import com.brirara.apiservice.aidl.rfreader.RfReaderConstants;

public class MifareCommandCodes extends RfReaderConstants {
    public static final int CODE_0 = 0;
    public static final int CODE_12 = 12; // 0x0C
    public static final int CODE_14 = 14; // 0x0E
    public static final int CODE_28 = 28; // 0x1C
    public static final int CODE_30 = 30; // 0x1E
    public static final int CODE_64 = 64; // 0x40
    public static final int CODE_126 = 126; // 0x7E
    public static final int CODE_157 = 157; // 0x9D
    public static final int CODE_158 = 158; // 0x9E
    public static final int CODE_160 = 160; // 0xA0
    public static final int CODE_161 = 161; // 0xA1
    public static final int CODE_174 = 174; // 0xAE
    public static final int CODE_175 = 175; // 0xAF
    public static final int CODE_190 = 190; // 0xBE
    public static final int CODE_193 = 193; // 0xC1
    public static final int CODE_202 = 202; // 0xCA
    public static final int CODE_205 = 205; // 0xCD
    public static final int CODE_206 = 206; // 0xCE
    public static final int CODE_222 = 222; // 0xDE
    public static final int CODE_238 = 238; // 0xEE
    public static final int CODE_240 = 240; // 0xF0
    public static final int CODE_241 = 241; // 0xF1
    public static final int CODE_512 = 512; // 0x200
    /**
     * Together with CODE_61440 to CODE_61443 below, this gives five consecutive values from 0xF000
     * to 0xF004.
     */
    public static final int CODE_61444 = 61444; // 0xF004

    // 256 | 0x100
    public static final int CODE_256 = 256;
    // 61440 | 0xF000
    public static final int CODE_61440 = 61440;
    // 61441 | 0xF001
    public static final int CODE_61441 = 61441;
    // 61442 | 0xF002
    public static final int CODE_61442 = 61442;
    // 61443 | 0xF003
    public static final int CODE_61443 = 61443;
}
