/*
 * Groups the enums of the MF reader protocol. Wire enums turn into a command byte through toByte,
 * in most cases the ordinal, so the order of their constants is part of the protocol; OPENCARDTYPE
 * carries explicit bit values instead. Enums shown to users choose an English or Chinese label on
 * every call from Controler.locale, so a locale change shows at the next call.
 */
package com.mf.mpos.pub;

import java.util.Locale;

/**
 * Enumerations of the MF reader protocol. Each enum that goes over the wire has toByte(); the
 * ones shown to users have toDisplayName() (English, or Chinese when Controler.locale is China).
 */
public class CommEnum {

    /**
     * True when the locale's text contains that of Locale.CHINA, zh_CN, so variants built on zh_CN
     * match too; a null locale gives English.
     */
    private static boolean chinese() {
        return Controler.locale != null && Controler.locale.toString().contains(Locale.CHINA.toString());
    }

    /**
     * Result of one exchange with the reader. NOERROR must stay first: callers report errors as
     * ordinal() values, where 0 means success.
     */
    public enum COMMRET {
        /**
         * Inserting or reordering constants changes the ordinal codes callers report, not only the
         * labels.
         */
        NOERROR("Success", "成功"),
        CONNFAIL("Connection failed", "连接失败"),
        CONNDISCONNECT("Device disconnected", "设备已断开"),
        TIMEOUT("Timeout", "超时"),
        CANCEL("Cancelled", "已取消"),
        OTHERERR("Communication error", "通讯错误");

        private final String en;
        private final String cn;

        COMMRET(String en, String cn) {
            this.en = en;
            this.cn = cn;
        }

        public String toDisplayName() {
            return chinese() ? cn : en;
        }
    }

    public enum CONNECTMODE {
        BLUETOOTH, BLE, AUDIO, HID
    }

    /**
     * Card presented to OpenCardReader; the ordinal is the byte the reader answers with.
     */
    public enum SWIPECARDTYPE {
        /**
         * Declaration order is the byte map: 0 cancelled, 1 swipe, 2 insert, 3 tap, 4 forced
         * insert, 5 timeout, 6 read error.
         */
        USERCACEL("Cancelled", "取消"),
        MAGCARD("Swipe card", "刷卡"),
        ICCARD("Insert card", "插卡"),
        RFID("Tap card", "挥卡"),
        FORCEIC("Please insert the card", "请插卡"),
        TIMEOVER("Timeout", "超时"),
        CHECKERR("Card read error", "读卡错误");

        private final String en;
        private final String cn;

        SWIPECARDTYPE(String en, String cn) {
            this.en = en;
            this.cn = cn;
        }

        public String toDisplayName() {
            return chinese() ? cn : en;
        }

        public static SWIPECARDTYPE fromByte(byte b) {
            // Out-of-range bytes become CHECKERR: byte 9, or 0x85, which is negative as a Java
            // byte, both give a read error rather than an exception.
            return (b >= 0 && b < values().length) ? values()[b] : CHECKERR;
        }
    }

    /**
     * Which readers OpenCardReader opens: a bit set of magnetic (1), contact (2) and contactless (4).
     */
    public enum OPENCARDTYPE {
        /**
         * IC_RFID 0x06 is contact 2 plus contactless 4; COMBINED 0x03 is magnetic plus contact;
         * MAG_IC_RFID 0x07 opens all three.
         */
        MAGCARD(0x01), IC_RFID(0x06), RFID(0x04), COMBINED(0x03), MAG_IC_RFID(0x07);

        private final byte value;

        OPENCARDTYPE(int value) {
            // Narrowed once to a byte; every value here fits below 0x80.
            this.value = (byte) value;
        }

        public byte toByte() {
            return value;
        }
    }

    public enum READCARDTRACK {
        COMBINED, COMBINED_N;

        public byte toByte() {
            // Ordinal bytes: COMBINED sends 0, COMBINED_N sends 1.
            return (byte) ordinal();
        }
    }

    public enum PANMASK {
        NOMASK;

        public byte toByte() {
            return (byte) ordinal();
        }
    }

    public enum STARTEMVRESULT {
        /**
         * No toByte here; only the names and ordinals of these results are defined.
         */
        SUCC, ACCEPT, REJECT, ONLINE, FAIL, FALLBACK
    }

    public enum EMVDEALONLINERSP {
        SUCC, FAIL;

        public byte toByte() {
            return (byte) ordinal();
        }
    }

    public enum ECASHPERMIT {
        FORBIT;

        public byte toByte() {
            return (byte) ordinal();
        }
    }

    public enum EMVEXECTYPE {
        FULL;

        public byte toByte() {
            return (byte) ordinal();
        }
    }

    public enum FORCEONLINE {
        /**
         * NO sends 0 and YES sends 1, so the order must stay.
         */
        NO, YES;

        public byte toByte() {
            return (byte) ordinal();
        }
    }

    public enum TRANSTYPE {
        /**
         * TRANSTYPE has no toByte; ordinals run from FUNC_SALE at 0 to FUNC_EC_BALANCE at 22.
         */
        FUNC_SALE, FUNC_BALANCE, FUNC_PREAUTH, FUNC_AUTHSALE, FUNC_REFUND, FUNC_VOID_SALE,
        FUNC_VOID_PREAUTH, FUNC_VOID_AUTHSALE, FUNC_VOID_REFUND, FUNC_QPBOC, FUNC_INSTALMENT,
        FUNC_EC_PURCHASE, FUNC_BONUS_ALLIANCE, FUNC_BONUS_IIS_SALE, FUNC_ALLIANCE_BALANCE,
        FUNC_EC_VOID_LOAD_CASH, FUNC_EC_LOAD, FUNC_EC_LOAD_CASH, FUNC_PBOC_LOG, FUNC_LOAD_LOG,
        FUNC_EC_NOT_BIND_IN, FUNC_EC_NOT_BIND_OUT, FUNC_EC_BALANCE
    }

    public enum KEYINDEX {
        /**
         * Key slot bytes 0 to 9 follow the suffix: INDEX3 sends 3.
         */
        INDEX0, INDEX1, INDEX2, INDEX3, INDEX4, INDEX5, INDEX6, INDEX7, INDEX8, INDEX9;

        public byte toByte() {
            return (byte) ordinal();
        }
    }

    public enum MAINKEYENCRYPT {
        KEK, KEK_FIXED;

        public byte toByte() {
            return (byte) ordinal();
        }
    }

    public enum MAINKEYTYPE {
        DOUBLE;

        public byte toByte() {
            return (byte) ordinal();
        }
    }

    public enum WORKKEYTYPE {
        /**
         * SIGNALE sends 0, DOUBLE 1, DOUBLEMAG 2.
         */
        SIGNALE, DOUBLE, DOUBLEMAG;

        public byte toByte() {
            return (byte) ordinal();
        }
    }

    public enum MACALG {
        /**
         * Bytes 0 to 3 in declaration order: EBC is 0, ENCRYPTION_MAC_X99 is 3.
         */
        EBC, UCB, ENCRYPTION_MAC_UPAY, ENCRYPTION_MAC_X99;

        public byte toByte() {
            return (byte) ordinal();
        }
    }

    public enum ICAIDACTION {
        ADD, CLEAR;

        public byte toByte() {
            return (byte) ordinal();
        }
    }

    public enum ICPUBLICKEYACTION {
        ADD, CLEAR;

        public byte toByte() {
            return (byte) ordinal();
        }
    }

    /**
     * How the PIN entry ended; the ordinal is the byte the reader answers with.
     */
    public enum POSKEYTYPE {
        /**
         * OK is 0, CANCEL 1, TIMEOUT 2.
         */
        OK, CANCEL, TIMEOUT
    }

    public enum POSSTATUS {
        DEFAULT, WORKKEYLOAD, MAINKEYLOAD, KEKLOAD
    }

    public enum UPDATERESCODE {
        /**
         * Labels follow chinese() on each call, as in COMMRET.
         */
        SUCC("Update succeeded", "升级成功"),
        FAIL("Update failed", "升级失败");

        private final String en;
        private final String cn;

        UPDATERESCODE(String en, String cn) {
            this.en = en;
            this.cn = cn;
        }

        public String toDisplayName() {
            return chinese() ? cn : en;
        }
    }

    public enum UPDATESTATUS {
        START("Updating", "升级中"),
        END("Update finished", "升级结束");

        private final String en;
        private final String cn;

        UPDATESTATUS(String en, String cn) {
            this.en = en;
            this.cn = cn;
        }

        public String toDisplayName() {
            return chinese() ? cn : en;
        }
    }

    /**
     * Declares no constants, so only null can be held.
     */
    public enum EnumCardHolderAuthentication {
    }

    public enum EnumEmvProcessResult {
        UNKNOW
    }
}
