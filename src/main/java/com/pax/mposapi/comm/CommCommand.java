/*
 * Constants only; the managers pass them to CommLink.send, which writes the code as frame bytes 1
 * and 2 right after STX and rebuilds the same 16 bits from the reply header, throwing
 * CommException2(-4) when the two differ. A value here therefore decides both which device command
 * runs and which reply is accepted for it. Within each module the low bytes run without gaps from
 * 0x01, in alphabetical order of the names.
 */
package com.pax.mposapi.comm;

/**
 * Command codes of the PIN pad protocol. The high byte names the module, the low byte the command
 * within it; CommLink sends the code as two bytes ahead of each request.
 */
public class CommCommand {

    /**
     * Holds the codes of all five modules, so every command is reached as CommCommand.PedCommand.X
     * whatever its module. Only the low 16 bits of a value reach the wire, since send casts cmd >>
     * 8 and cmd to single bytes.
     */
    public static class PedCommand {

        // PIN entry device (module 0x01)
        public static final int PED_DUKPT_DES = 0x0101;
        /**
         * Worked frame: with an empty request this goes out as 02 01 02 00 00 03, the last byte
         * being the LRC 0x01 ^ 0x02 ^ 0x00 ^ 0x00.
         */
        public static final int PED_DUKPT_GET_KSN = 0x0102;
        public static final int PED_DUKPT_GET_MAC = 0x0103;
        public static final int PED_DUKPT_GET_PIN = 0x0104;
        public static final int PED_DUKPT_INCREASE_KSN = 0x0105;
        public static final int PED_ERASE = 0x0106;
        public static final int PED_GET_KCV = 0x0107;
        /**
         * A reply to this command is accepted only if its header starts 01 08: send rebuilds (0x01
         * << 8) | 0x08 = 0x0108 and compares it with cmd & 0xFFFF.
         */
        public static final int PED_GET_VER = 0x0108;
        public static final int PED_ICC_VERIFY_CIPHER_PIN = 0x0109;
        public static final int PED_ICC_VERIFY_PLAIN_PIN = 0x010A;
        public static final int PED_MS_CALC_DES = 0x010B;
        public static final int PED_MS_GET_MAC = 0x010C;
        public static final int PED_MS_GET_PIN = 0x010D;
        public static final int PED_RSA_RECOVER = 0x010E;
        public static final int PED_SET_FUNCKEY = 0x010F;
        public static final int PED_SET_KEY_TAG = 0x0110;
        public static final int PED_WRITE_KEY = 0x0111;
        public static final int PED_WRITE_RSA_KEY = 0x0112;
        /**
         * Last PIN entry code; 0x13 is 19, the number of constants in module 0x01, numbered 0x01
         * to 0x13 with none skipped.
         */
        public static final int PED_WRITE_TIK = 0x0113;

        // contact EMV kernel (module 0x02)
        public static final int EMV_ADD_APP = 0x0201;
        public static final int EMV_ADD_CAPK = 0x0202;
        public static final int EMV_ADD_ICC_TAG = 0x0203;
        public static final int EMV_ADD_REVOC_LIST = 0x0204;
        public static final int EMV_APP_SELECT = 0x0205;
        public static final int EMV_APP_SELECT_FOR_LOG = 0x0206;
        public static final int EMV_CARD_AUTH = 0x0207;
        public static final int EMV_CHECK_CAPK = 0x0208;
        public static final int EMV_CLEAR_TRANS_LOG = 0x0209;
        public static final int EMV_COMPLETE_TRANS = 0x020A;
        public static final int EMV_DEL_ALL_APP = 0x020B;
        public static final int EMV_DEL_ALL_CAPK = 0x020C;
        public static final int EMV_DEL_ALL_REVOC_LIST = 0x020D;
        public static final int EMV_DEL_APP = 0x020E;
        public static final int EMV_DEL_CAPK = 0x020F;
        public static final int EMV_DEL_REVOC_LIST = 0x0210;
        public static final int EMV_GET_APP = 0x0211;
        public static final int EMV_GET_CAPK = 0x0212;
        public static final int EMV_GET_CARD_ECB_BALANCE = 0x0213;
        public static final int EMV_GET_FINAL_APP_PARA = 0x0214;
        public static final int EMV_GET_LABEL_LIST = 0x0215;
        public static final int EMV_GET_LOG_DATA = 0x0216;
        public static final int EMV_GET_LOG_ITEM = 0x0217;
        public static final int EMV_GET_MCK_PARAM = 0x0218;
        public static final int EMV_GET_PARAM = 0x0219;
        public static final int EMV_GET_SCRIPT_RESULT = 0x021A;
        public static final int EMV_GET_SINGLE_LOAD_LOG_ITEM = 0x021B;
        public static final int EMV_GET_TLV_DATA = 0x021C;
        public static final int EMV_INIT_TLV_DATA = 0x021D;
        public static final int EMV_MOD_FINAL_APP_PARA = 0x021E;
        /**
         * While send waits on a command such as this one, the device may interleave CB frames
         * (PIN, application selection); CommLink answers each through the EmvCallback and keeps
         * reading until the STX reply carrying 0x021F arrives.
         */
        public static final int EMV_PROC_TRANS = 0x021F;
        public static final int EMV_READ_ALL_LOAD_LOGS = 0x0220;
        public static final int EMV_READ_APP_DATA = 0x0221;
        public static final int EMV_READ_LOG_RECORD = 0x0222;
        public static final int EMV_READ_SINGLE_LOAD_LOG = 0x0223;
        public static final int EMV_READ_VER_INFO = 0x0224;
        public static final int EMV_SET_AMOUNT = 0x0225;
        public static final int EMV_SET_CONFIG_FLAG = 0x0226;
        public static final int EMV_SET_MCK_PARAM = 0x0227;
        public static final int EMV_SET_PARAM = 0x0228;
        public static final int EMV_SET_PCI_MODE_PARAM = 0x0229;
        public static final int EMV_SET_SCRIPT_PROC_METHOD = 0x022A;
        public static final int EMV_SET_TLV_DATA = 0x022B;
        public static final int EMV_SET_TM_ECP_PARAM = 0x022C;
        public static final int EMV_START_TRANS = 0x022D;
        /**
         * Last contact EMV code; 0x2E is 46, the number of constants in module 0x02.
         */
        public static final int EMV_SWITCH_CLSS = 0x022E;

        // contactless entry kernel (module 0x03)
        public static final int CLSS_ENTRY_ADD_AID_LIST = 0x0301;
        /**
         * Codes of different modules never collide because the high byte differs: 0x0302 and
         * 0x0202 share the low byte 0x02 yet are distinct commands.
         */
        public static final int CLSS_ENTRY_APPSLT = 0x0302;
        public static final int CLSS_ENTRY_APP_SELECT_UNLOCK_APP = 0x0303;
        public static final int CLSS_ENTRY_DEL_AID_LIST = 0x0304;
        public static final int CLSS_ENTRY_DEL_ALL_AID_LIST = 0x0305;
        public static final int CLSS_ENTRY_DEL_ALL_PRE_PROC_INFO = 0x0306;
        public static final int CLSS_ENTRY_DEL_CUR_CAND_APP = 0x0307;
        public static final int CLSS_ENTRY_DEL_PRE_PROC_INFO = 0x0308;
        public static final int CLSS_ENTRY_FINAL_SELECT = 0x0309;
        public static final int CLSS_ENTRY_GET_ERROR_CODE = 0x030A;
        public static final int CLSS_ENTRY_GET_FINAL_SELECT_DATA = 0x030B;
        public static final int CLSS_ENTRY_GET_PRE_PROC_INTER_FLG = 0x030C;
        public static final int CLSS_ENTRY_PRE_TRANS_PROC = 0x030D;
        public static final int CLSS_ENTRY_READ_VER_INFO = 0x030E;
        public static final int CLSS_ENTRY_SET_MC_VERSION = 0x030F;
        /**
         * Last entry kernel code; 0x10 means module 0x03 has 16 commands, 0x0301 to 0x0310.
         */
        public static final int CLSS_ENTRY_SET_PRE_PROC_INFO = 0x0310;

        // contactless PBOC kernel (module 0x04)
        public static final int CLSS_PBOC_ADD_CAPK = 0x0401;
        public static final int CLSS_PBOC_ADD_REVOC_LIST = 0x0402;
        public static final int CLSS_PBOC_CARD_AUTH = 0x0403;
        public static final int CLSS_PBOC_DEL_ALL_CAPK = 0x0404;
        public static final int CLSS_PBOC_DEL_ALL_REVOC_LIST = 0x0405;
        public static final int CLSS_PBOC_DEL_CAPK = 0x0406;
        public static final int CLSS_PBOC_DEL_REVOC_LIST = 0x0407;
        public static final int CLSS_PBOC_GET_CAPK = 0x0408;
        public static final int CLSS_PBOC_GET_CVM_TYPE = 0x0409;
        public static final int CLSS_PBOC_GET_DATA_CMD = 0x040A;
        public static final int CLSS_PBOC_GET_GPO_DATA = 0x040B;
        public static final int CLSS_PBOC_GET_READER_PARAM = 0x040C;
        public static final int CLSS_PBOC_GET_TLV_DATA = 0x040D;
        public static final int CLSS_PBOC_GET_TRACK1_MAP_DATA = 0x040E;
        public static final int CLSS_PBOC_GET_TRACK2_MAP_DATA = 0x040F;
        public static final int CLSS_PBOC_PROC_TRANS = 0x0410;
        public static final int CLSS_PBOC_PROC_TRANS_UNLOCK_APP = 0x0411;
        public static final int CLSS_PBOC_READ_VER_INFO = 0x0412;
        public static final int CLSS_PBOC_RESEND_LAST_CMD = 0x0413;
        public static final int CLSS_PBOC_SET_AID_PARAM = 0x0414;
        public static final int CLSS_PBOC_SET_EMV_UNKNOWN_TLV_DATA = 0x0415;
        public static final int CLSS_PBOC_SET_FINAL_SELECT_DATA = 0x0416;
        public static final int CLSS_PBOC_SET_READER_PARAM = 0x0417;
        public static final int CLSS_PBOC_SET_TLV_DATA = 0x0418;
        /**
         * Last PBOC kernel code; 0x19 is 25, the number of commands in module 0x04.
         */
        public static final int CLSS_PBOC_SET_TRANS_DATA = 0x0419;

        // integrated contactless service (module 0x05)
        public static final int CLSS_INTEGRATE_DELETE_ALL_AID = 0x0501;
        public static final int CLSS_INTEGRATE_DELETE_ALL_CAPK = 0x0502;
        public static final int CLSS_INTEGRATE_DELETE_ONE_AID = 0x0503;
        public static final int CLSS_INTEGRATE_DELETE_ONE_CAPK = 0x0504;
        public static final int CLSS_INTEGRATE_DOWNLOAD_APP = 0x0505;
        public static final int CLSS_INTEGRATE_DOWNLOAD_CAPK = 0x0506;
        public static final int CLSS_INTEGRATE_DOWNLOAD_MC_AID_PARAM = 0x0507;
        public static final int CLSS_INTEGRATE_DOWNLOAD_MC_READER_PARAM = 0x0508;
        public static final int CLSS_INTEGRATE_DOWNLOAD_MC_TERM_CONFIG = 0x0509;
        public static final int CLSS_INTEGRATE_DOWNLOAD_VISA_AID_PARAM = 0x050A;
        public static final int CLSS_INTEGRATE_DOWNLOAD_VISA_READER_PARAM = 0x050B;
        public static final int CLSS_INTEGRATE_GET_TLV = 0x050C;
        public static final int CLSS_INTEGRATE_SET_TLV = 0x050D;
        public static final int CLSS_INTEGRATE_TRANS_CANCEL = 0x050E;
        public static final int CLSS_INTEGRATE_TRANS_INIT = 0x050F;
        public static final int CLSS_INTEGRATE_TRANS_START = 0x0510;
        public static final int CLSS_INTEGRATE_TRASN_WAVE_FINISH = 0x0511;
        /**
         * Last integrated service code; 0x12 is 18 commands, 0x0501 to 0x0512.
         */
        public static final int CLSS_INTEGRATE_WAIT_CARD_STATUS = 0x0512;
    }
}
