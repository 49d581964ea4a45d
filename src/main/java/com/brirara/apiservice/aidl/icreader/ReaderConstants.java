/*
 * Groups integer constants in the class itself and in four nested classes. The same names and
 * values recur across groups: CODE_231 appears at the top level and in every nested class, and
 * 143, 139, 194, 227 and 251 appear both at the top level and in ApduStatusCodes. The class
 * extends BaseDockConstants, so code that uses it also sees that class's constants through this
 * name.
 */
package com.brirara.apiservice.aidl.icreader;

import com.brirara.apiservice.aidl.BaseDockConstants;

public class ReaderConstants extends BaseDockConstants {
    public static final int CODE_226 = 226;
    public static final int CODE_193 = 193;
    /**
     * These three values are above 255, so unlike most of the other constants here they do not fit
     * in one unsigned byte.
     */
    public static final int CODE_65282 = 65282;
    public static final int CODE_65281 = 65281;
    public static final int CODE_137 = 137;
    public static final int CODE_139 = 139;
    public static final int ERROR_TIMEOUT = 138;
    public static final int CODE_143 = 143;
    public static final int CODE_251 = 251;
    public static final int CODE_194 = 194;
    /**
     * ERROR_OTHER has the same value as ApduStatusCodes.CODE_1, so comparing against either gives
     * the same result.
     */
    public static final int ERROR_OTHER = 1;
    public static final int CODE_65280 = 65280;
    public static final int CODE_230 = 230;
    public static final int CODE_231 = 231;
    public static final int CODE_227 = 227;
    public static final int CODE_162 = 162;
    public static final int CODE_178 = 178;
    public static final int CODE_141 = 141;

    public ReaderConstants() {
    }

    /**
     * This is an inner class, not a static one. Its constants are compile-time constants, so they
     * can be used as ReaderConstants.ExtraCodes.CODE_231 with no instance.
     */
    public class ExtraCodes {
        public static final int CODE_231 = 231;

        public ExtraCodes() {
        }
    }

    public class TimingCodes {
        public static final int CODE_68 = 68;
        public static final int CODE_231 = 231;

        public TimingCodes() {
        }
    }

    public class ApduStatusCodes {
        public static final int CODE_143 = 143;
        public static final int CODE_1 = 1;
        public static final int CODE_227 = 227;
        public static final int CODE_251 = 251;
        public static final int CODE_194 = 194;
        public static final int CODE_139 = 139;
        public static final int CODE_231 = 231;

        public ApduStatusCodes() {
        }
    }

    public class ScanCodes {
        public static final int CODE_83 = 83;
        public static final int CODE_222 = 222;
        public static final int CODE_85 = 85;
        public static final int CODE_220 = 220;
        /**
         * CODE_143_A through CODE_143_D all equal 143, and CODE_81_A and CODE_81_B both equal 81.
         * A switch cannot use two names with the same value as case labels, and the lookup gives
         * the same result for either name.
         */
        public static final int CODE_143_C = 143;
        public static final int CODE_212 = 212;
        public static final int CODE_214 = 214;
        public static final int CODE_218 = 218;
        public static final int CODE_219 = 219;
        public static final int CODE_81_A = 81;
        public static final int CODE_210 = 210;
        public static final int CODE_143_B = 143;
        public static final int CODE_221 = 221;
        public static final int CODE_143_A = 143;
        public static final int CODE_143_D = 143;
        public static final int CODE_223 = 223;
        public static final int CODE_231 = 231;
        public static final int CODE_209 = 209;
        public static final int CODE_84 = 84;
        public static final int CODE_217 = 217;
        public static final int CODE_80 = 80;
        public static final int CODE_213 = 213;
        public static final int CODE_81_B = 81;

        public ScanCodes() {
        }
    }
}
