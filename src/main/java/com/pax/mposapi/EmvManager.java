/*
 * Drives an EMV kernel on a connected device. Each call becomes one command sent over CommLink,
 * and the reply is read back from a single static buffer. Requests are packed by hand into byte
 * arrays: one-byte indexes and flags, four-byte ints and two-byte shorts written through
 * ByteUtils, and length-prefixed blobs. Replies are unpacked from the shared buffer straight after
 * each send and copied into fresh arrays or model objects. The void command methods throw
 * ResultException on a nonzero reply code; many getters return null or false instead, and the
 * transaction steps hand back the raw code. getErrorMessage turns codes into text, and setCallback
 * routes kernel requests through the same link.
 */
package com.pax.mposapi;

import android.content.Context;

import com.pax.mposapi.SensitiveData.CipherType;
import com.pax.mposapi.SensitiveData.FamInfo;
import com.pax.mposapi.comm.CommCommand;
import com.pax.mposapi.comm.CommLink;
import com.pax.mposapi.comm.CommResponse;
import com.pax.mposapi.model.AppLabel;
import com.pax.mposapi.model.AppParam;
import com.pax.mposapi.model.Capk;
import com.pax.mposapi.model.CapkInfo;
import com.pax.mposapi.model.ClssParam;
import com.pax.mposapi.model.EmvParam;
import com.pax.mposapi.model.IccTag;
import com.pax.mposapi.model.MckParam;
import com.pax.mposapi.model.RevocList;
import com.pax.mposapi.model.TmEcpParam;
import com.pax.mposapi.util.ByteUtils;
import com.pax.mposapi.util.PosApiLogger;

import java.io.IOException;

/**
 * {@linkplain EmvManager EmvManager} provides methods to handle most common EMV processes specified by the EMVCo (http://www.emvco.com/)
 *
 * <p>
 * This is used to perform basic EMV transaction process, including application selection, card authentication, cardholder PIN input, online process, script processing
 * </p>
 */
public class EmvManager {

    /**
     * The transaction needs to be approved for online
     */
    public static final int EMV_ONLINE_APPROVE = 0;

    /**
     * The transaction need to be denied for online
     */
    public static final int EMV_ONLINE_DENIAL = 3;

    /**
     * The transaction is to abort online
     */
    public static final int EMV_ONLINE_ABORT = 4;

    /**
     * Error codes returned by the EMV module, see {@linkplain #getErrorMessage(int)}
     */
    public static final int ERROR_NONE = 0;
    /**
     * Kernel status codes are negative, with ERROR_NONE as zero; getErrorMessage maps each of them
     * to a short text, and unknown values map to an empty string.
     */
    public static final int ERROR_ICC_RESET = -1;
    public static final int ERROR_ICC_CMD = -2;
    public static final int ERROR_ICC_BLOCKED = -3;
    public static final int ERROR_ICC_RESPONSE_CODE = -4;
    public static final int ERROR_APP_BLOCKED = -5;
    public static final int ERROR_NO_APP = -6;
    public static final int ERROR_USER_CANCEL = -7;
    public static final int ERROR_TIMEOUT = -8;
    public static final int ERROR_CARD_DATA = -9;
    public static final int ERROR_TRANS_NOT_ACCEPTED = -10;
    public static final int ERROR_TRANS_DENIED_ALT = -11;
    public static final int ERROR_KEY_EXPIRED = -12;
    public static final int ERROR_NO_PINPAD = -13;
    public static final int ERROR_NO_PIN = -14;
    public static final int ERROR_CAPK_CHECKSUM = -15;
    public static final int ERROR_DATA_NOT_FOUND = -16;
    public static final int ERROR_NO_SPECIFIED_DATA = -17;
    public static final int ERROR_DATA_OVERFLOW = -18;
    public static final int ERROR_NO_TRANS_LOG_ENTRY = -19;
    public static final int ERROR_NO_RECORD = -20;
    public static final int ERROR_NO_LOG_ITEM = -21;
    public static final int ERROR_ICC_RESPONSE_6985 = -22;
    public static final int ERROR_USE_CONTACT_INTERFACE = -23;
    public static final int ERROR_EMV_FILE = -24;
    public static final int ERROR_CLSS_TERMINATED = -25;
    public static final int ERROR_CLSS_FAILED = -26;
    public static final int ERROR_CLSS_DECLINED = -27;
    /**
     * ERROR_PARAM and ERROR_INVALID_PARAM share the value -30, so a returned code cannot tell them
     * apart; setAmount reports its own argument errors with this value.
     */
    public static final int ERROR_PARAM = -30;
    public static final int ERROR_INVALID_PARAM = -30;
    public static final int ERROR_CLSS_WAVE2_OVERSEA = -31;
    public static final int ERROR_WAVE2_DDA_TLV = -32;
    public static final int ERROR_CLSS_WAVE2_US_CARD = -33;
    public static final int ERROR_CLSS_WAVE3_INS_CARD = -34;
    public static final int ERROR_NEED_RESELECT_APP = -35;
    public static final int ERROR_CARD_EXPIRED = -36;
    public static final int ERROR_NO_APP_PPSE = -37;
    public static final int ERROR_USE_VSDC = -38;
    public static final int ERROR_CVM_DECLINE_AE = -39;
    public static final int ERROR_GPO_RESPONSE_6986 = -40;

    /**
     * Log tag used for the timeout-restore messages and the amount-length errors.
     */
    private final static String TAG = "EmvManager";

    /**
     * Holds the single manager created by getInstance; it stays null until the first call.
     */
    private static EmvManager instance;
    /**
     * Reply area shared by every command. send writes the device's reply here, and each method
     * reads it straight after its own send, so its contents are overwritten by the next command.
     * Its 10240-byte size is also the bound that checkRespLen tests lengths against.
     */
    private static final byte[] responseBuffer = new byte[10 * 1024];

    private final CommLink commClient;
    private final ConfigManager emvConfig;

    /**
     * CommLink carries every command. ConfigManager is used here only for its timeout.
     */
    private EmvManager(Context context) {
        commClient = CommLink.getInstance(context);
        // emvConfig is touched only through its timeout field, which procTrans and startTrans save
        // and write back around their sends.
        emvConfig = ConfigManager.getInstance(context);
    }

    /**
     * Creates the manager on the first call only. Every later call returns that same object, and
     * the context passed on those calls is not used.
     */
    public static EmvManager getInstance(Context context) {
        if (instance == null) {
            instance = new EmvManager(context);
        }
        return instance;
    }

    /**
     * Guards every copy out of responseBuffer that uses a length taken from the reply. The length
     * must be non-negative and fit between offset and the buffer's end, or CommException2 with
     * code -4 is thrown. With offset 4, the largest length accepted is 10240 - 4 = 10236.
     */
    private static void checkRespLen(int len, int offset) throws CommException2 {
        if (len < 0 || len > responseBuffer.length - offset) {
            throw new CommException2(-4);
        }
    }

    /**
     * Sends an empty CAPK check command and returns true on reply code 0, leaving both arguments
     * untouched. On any other code, reply byte 0 goes into pIndex[0] and reply bytes 1 to 5 go
     * into pRID, so pRID needs room for five bytes. Either array may be null to skip that copy.
     */
    public boolean checkCapk(byte[] pIndex, byte[] pRID) throws CommException2,
            IOException {
        CommResponse commResponse = new CommResponse();
        commClient.send(CommCommand.PedCommand.EMV_CHECK_CAPK, new byte[0],
                commResponse, responseBuffer);

        if (commResponse.code == 0) {
            return true;
        } else {
            if (pIndex != null) {
                pIndex[0] = responseBuffer[0];
            }
            if (pRID != null) {
                System.arraycopy(responseBuffer, 1, pRID, 0, 5);
            }
        }
        return false;
    }

    /**
     * Sends an empty card-authentication command and returns the kernel's code as it is; a failure
     * code is not turned into an exception here.
     */
    public int cardAuth() throws CommException2, IOException {
        CommResponse commResponse = new CommResponse();
        commClient.send(CommCommand.PedCommand.EMV_CARD_AUTH, new byte[0],
                commResponse, responseBuffer);
        return commResponse.code;
    }

    /**
     * Runs the transaction-processing command and returns its raw reply code; only a communication
     * failure from send escapes as an exception.
     */
    public int procTrans() throws CommException2, IOException {
        CommResponse commResponse = new CommResponse();

        // The timeout is saved before the send and written back in finally. Whatever value it
        // holds after the exchange, and even when send throws, it ends up at its earlier value.
        int savedReceiveTimeout = emvConfig.timeout;
        try {
            commClient.send(CommCommand.PedCommand.EMV_PROC_TRANS, new byte[0],
                    commResponse, responseBuffer);
        } finally {
            // restore saved value of receive timeout
            emvConfig.timeout = savedReceiveTimeout;
            PosApiLogger.i(TAG, "restore receive timeout to: " + savedReceiveTimeout);
        }

        return commResponse.code;
    }

    /**
     * Both amounts are hex-digit strings converted to bytes and may take at most 6 bytes, that is
     * 12 digits, each. A longer one throws ResultException(ERROR_PARAM) before anything is sent.
     */
    public void setAmount(String authAmt, String cashbackAmt)
            throws CommException2, ResultException, IOException {
        CommResponse commResponse = new CommResponse();
        byte[] authAmtBin = ByteUtils.hexStringToBytes(authAmt);
        byte[] cashbackAmtBin = ByteUtils.hexStringToBytes(cashbackAmt);

        if (authAmtBin.length > 6) {
            PosApiLogger.e(TAG, "authAmt length is too long! max length is 12!");
            throw new ResultException(ERROR_PARAM);
        }

        if (cashbackAmtBin.length > 6) {
            PosApiLogger.e(TAG,
                    "cashBackAmt length is too long! max length is 12!");
            throw new ResultException(ERROR_PARAM);
        }

        // The request is two fixed 6-byte fields: auth amount in bytes 0 to 5 and cashback in
        // bytes 6 to 11, each right-aligned with zero padding. For authAmt "1234", the bytes 0x12
        // 0x34 land at data[4] and data[5], and data[0] to data[3] stay zero.
        byte[] data = new byte[12];
        System.arraycopy(authAmtBin, 0, data, 6 - authAmtBin.length,
                authAmtBin.length);
        System.arraycopy(cashbackAmtBin, 0, data, 12 - cashbackAmtBin.length,
                cashbackAmtBin.length);

        commClient.send(CommCommand.PedCommand.EMV_SET_AMOUNT, data, commResponse,
                responseBuffer);

        // The kernel's own code is carried in the exception, so callers can pass it to
        // getErrorMessage.
        if (commResponse.code != 0)
            throw new ResultException(commResponse.code);
    }


    /**
     * appIndex and done are sent as one byte each, so values above 255 keep only their low eight
     * bits; the raw reply code is returned without throwing.
     */
    public int selectAppForLog(int appIndex, int done) throws CommException2,
            IOException {
        CommResponse commResponse = new CommResponse();

        byte[] reqBuffer = new byte[]{(byte) appIndex, (byte) done};
        commClient.send(CommCommand.PedCommand.EMV_APP_SELECT_FOR_LOG, reqBuffer,
                commResponse, responseBuffer);

        return commResponse.code;
    }

    public int[] startTrans(int transAmount, int cashbackAmount)
            throws CommException2, IOException {
        CommResponse commResponse = new CommResponse();

        // The 8-byte request holds transAmount at bytes 0 to 3 and cashbackAmount at bytes 4 to 7,
        // both written as 4-byte ints through ByteUtils.
        byte[] reqBuffer = new byte[8];
        ByteUtils.writeInt(transAmount, reqBuffer, 0);
        ByteUtils.writeInt(cashbackAmount, reqBuffer, 4);

        // save receive timeout
        int savedReceiveTimeout = emvConfig.timeout;
        // Same save-and-restore of emvConfig.timeout as in procTrans, so the timeout is back at
        // its earlier value whether send returns or throws.
        try {
            commClient.send(CommCommand.PedCommand.EMV_START_TRANS, reqBuffer,
                    commResponse, responseBuffer);
        } finally {
            // restore saved value of receive timeout
            emvConfig.timeout = savedReceiveTimeout;
            PosApiLogger.i(TAG, "restore receive timeout to: " + savedReceiveTimeout);
        }

        // The slot index is reply byte 0 and is read whatever code came back, so callers should
        // check element 0 of the result before trusting element 1. The byte is sign-extended, so
        // 0xFF becomes -1, the same value as SLOT_NONE.
        int slotIndex = responseBuffer[0];

        return new int[]{commResponse.code, slotIndex};
    }

    /**
     * The request is a status byte, a 4-byte script length and then the script bytes; a 3-byte
     * script gives an 8-byte request. scriptResult must be non-null, and an empty array sends a
     * length of 0 with no script bytes.
     */
    public int[] completeTrans(int onlineStatus, byte[] scriptResult)
            throws CommException2, IOException {
        CommResponse commResponse = new CommResponse();

        byte[] data = new byte[5 + scriptResult.length];
        data[0] = (byte) onlineStatus;
        ByteUtils.writeInt(scriptResult.length, data, 1);

        System.arraycopy(scriptResult, 0, data, 5, scriptResult.length);

        commClient.send(CommCommand.PedCommand.EMV_COMPLETE_TRANS, data,
                commResponse, responseBuffer);

        // Element 1 is reply byte 0, sign-extended and read whether or not the code is 0, so it
        // should be used only after the code in element 0 is checked.
        return new int[]{commResponse.code, responseBuffer[0]};
    }

    /**
     * A nonzero reply code throws before any parsing. Otherwise MckParam reads its fields from the
     * start of the shared reply buffer.
     */
    public MckParam getMckParam() throws CommException2, ResultException,
            IOException {
        CommResponse commResponse = new CommResponse();

        MckParam mckParam = new MckParam();

        commClient.send(CommCommand.PedCommand.EMV_GET_MCK_PARAM, new byte[0],
                commResponse, responseBuffer);

        if (commResponse.code != 0) {
            throw new ResultException(commResponse.code);
        } else {
            mckParam.fromBytes(responseBuffer);
        }

        return mckParam;
    }

    /**
     * This function aims to initialize EMV TLV data before each EMV transaction.
     *
     * @throws CommException2
     */
    public void initTlvData() throws CommException2, ResultException,
            IOException {
        CommResponse commResponse = new CommResponse();

        commClient.send(CommCommand.PedCommand.EMV_INIT_TLV_DATA, new byte[0],
                commResponse, responseBuffer);

        if (commResponse.code != 0)
            throw new ResultException(commResponse.code);
    }

    /**
     * This is a convenient function used to read card application data for EMV process
     *
     * @throws CommException2
     */
    public void readAppData() throws CommException2, ResultException,
            IOException {
        // The command carries no data, and only the reply code is used; a nonzero code throws
        // ResultException.
        CommResponse commResponse = new CommResponse();

        commClient.send(CommCommand.PedCommand.EMV_READ_APP_DATA, new byte[0],
                commResponse, responseBuffer);

        if (commResponse.code != 0)
            throw new ResultException(commResponse.code);
    }

    /**
     * The reply is a 4-byte length at offset 0 followed by that many bytes. These are copied into
     * a fresh array so they survive the next command. A nonzero code returns null rather than
     * throwing.
     */
    public byte[] getScriptResult() throws CommException2, IOException {
        CommResponse commResponse = new CommResponse();

        commClient.send(CommCommand.PedCommand.EMV_GET_SCRIPT_RESULT,
                new byte[0], commResponse, responseBuffer);

        if (commResponse.code == 0) {
            int outLen = ByteUtils.readInt(responseBuffer, 0);
            checkRespLen(outLen, 4);
            byte[] outBuff = new byte[outLen];
            System.arraycopy(responseBuffer, 4, outBuff, 0, outLen);
            return outBuff;
        }

        return null;
    }

    /**
     * Same length-prefixed reply layout as getScriptResult: a 4-byte length, then the data copied
     * into a new array, with null on a nonzero code.
     */
    public byte[] getLogData() throws CommException2, IOException {
        CommResponse commResponse = new CommResponse();

        commClient.send(CommCommand.PedCommand.EMV_GET_LOG_DATA, new byte[0],
                commResponse, responseBuffer);

        if (commResponse.code == 0) {
            int outLen = ByteUtils.readInt(responseBuffer, 0);
            checkRespLen(outLen, 4);
            byte[] outBuff = new byte[outLen];
            System.arraycopy(responseBuffer, 4, outBuff, 0, outLen);
            return outBuff;
        }

        return null;
    }

    /**
     * On code 0, a new AppParam is parsed from offset 0 of the reply; any other code returns null
     * instead of throwing.
     */
    public AppParam getFinalAppParam() throws CommException2, IOException {
        CommResponse commResponse = new CommResponse();
        AppParam appParam = new AppParam();

        commClient.send(CommCommand.PedCommand.EMV_GET_FINAL_APP_PARA,
                new byte[0], commResponse, responseBuffer);

        if (commResponse.code == 0) {
            appParam.readFrom(responseBuffer, 0);
            return appParam;
        }

        return null;
    }

    /**
     * The whole request is appParam's own encoding, and no reply data is read back; a nonzero code
     * throws ResultException.
     */
    public void modFinalAppParam(AppParam appParam)
            throws CommException2, ResultException, IOException {
        CommResponse commResponse = new CommResponse();

        byte[] reqBuff = appParam.toBytes();

        commClient.send(CommCommand.PedCommand.EMV_MOD_FINAL_APP_PARA,
                reqBuff, commResponse, responseBuffer);

        if (commResponse.code != 0)
            throw new ResultException(commResponse.code);
    }

    /**
     * This function aims to set the method of script processing
     *
     * @param method
     * @throws CommException2
     * @throws ResultException
     */

    public void setScriptProcMethod(int method)
            throws CommException2, ResultException, IOException {
        // The method value is sent as a single byte, so only its low eight bits reach the kernel.
        CommResponse commResponse = new CommResponse();
        byte[] reqBuffer = new byte[1];
        reqBuffer[0] = (byte) method;
        commClient.send(CommCommand.PedCommand.EMV_SET_SCRIPT_PROC_METHOD,
                reqBuffer, commResponse, responseBuffer);

        if (commResponse.code != 0)
            throw new ResultException(commResponse.code);
    }

    /**
     * The reply starts with a count byte followed by that many AppLabel records. Each record is as
     * long as a fresh AppLabel's encoding. If that encoding were 40 bytes and the count 3, the
     * records would start at offsets 1, 41 and 81.
     */
    public AppLabel[] getLabelList() throws CommException2, IOException {
        CommResponse commResponse = new CommResponse();
        commClient.send(CommCommand.PedCommand.EMV_GET_LABEL_LIST, new byte[0],
                commResponse, responseBuffer);
        if (commResponse.code == 0) {

            // Checks that count times record size fits after the count byte before any record is
            // read. A count byte of 0x80 or above reads as negative and is rejected here with
            // CommException2.
            checkRespLen(responseBuffer[0] * new AppLabel().toBytes().length, 1);
            AppLabel[] appLabels = new AppLabel[responseBuffer[0]];
            int len = new AppLabel().toBytes().length;

            for (int i = 0; i < appLabels.length; i++) {
                appLabels[i] = new AppLabel();
                appLabels[i].readFrom(responseBuffer, 1 + i * len);
            }

            return appLabels;
        }

        return null;
    }

    /**
     * arg is sent as a 4-byte int. The result is true only when the reply code is 0, and no reply
     * data is read.
     */
    public boolean readLogRecord(int arg) throws CommException2, IOException {
        CommResponse commResponse = new CommResponse();

        byte[] reqBuff = new byte[4];
        ByteUtils.writeInt(arg, reqBuff, 0);

        commClient.send(CommCommand.PedCommand.EMV_READ_LOG_RECORD, reqBuff,
                commResponse, responseBuffer);

        return (commResponse.code == 0);
    }

    /**
     * arg is cut to a 2-byte short for the request. The reply is a 4-byte length and then the item
     * bytes, copied out after checkRespLen, with null on a nonzero code.
     */
    public byte[] getLogItem(int arg) throws CommException2, IOException {
        CommResponse commResponse = new CommResponse();

        byte[] reqBuff = new byte[2];
        ByteUtils.writeShort((short) arg, reqBuff, 0);

        commClient.send(CommCommand.PedCommand.EMV_GET_LOG_ITEM, reqBuff,
                commResponse, responseBuffer);
        if (commResponse.code == 0) {
            int outLen = ByteUtils.readInt(responseBuffer, 0);
            checkRespLen(outLen, 4);
            byte[] outBuff = new byte[outLen];
            System.arraycopy(responseBuffer, 4, outBuff, 0, outLen);
            return outBuff;
        }

        return null;
    }

    /**
     * This function aims to set magstripe acquirer parameters.
     *
     * @param param {@linkplain MckParam MckParam}
     * @throws CommException2
     * @throws ResultException
     */
    public void setMckParam(final MckParam param) throws CommException2, ResultException, IOException {
        CommResponse commResponse = new CommResponse();

        // The request is the encoding of param, sent unchanged; setting and then calling
        // getMckParam reads back whatever the kernel stores.
        byte[] reqBuff = param.toBytes();

        commClient.send(CommCommand.PedCommand.EMV_SET_MCK_PARAM, reqBuff, commResponse, responseBuffer);

        if (commResponse.code != 0) {
            throw new ResultException(commResponse.code);
        }
    }

    /**
     * flag is sent as one byte, so only its low eight bits are used.
     */
    public void setConfigFlag(int flag) throws CommException2,
            ResultException, IOException {
        CommResponse commResponse = new CommResponse();
        byte[] reqBuffer = new byte[1];
        reqBuffer[0] = (byte) flag;
        commClient.send(CommCommand.PedCommand.EMV_SET_CONFIG_FLAG, reqBuffer,
                commResponse, responseBuffer);
        if (commResponse.code != 0)
            throw new ResultException(commResponse.code);
    }

    /**
     * The balance is the 4-byte int at reply offset 0, returned as it is. A nonzero code throws
     * ResultException rather than returning a sentinel.
     */
    public int getCardEcbBalance() throws CommException2, ResultException,
            IOException {
        CommResponse commResponse = new CommResponse();
        commClient.send(CommCommand.PedCommand.EMV_GET_CARD_ECB_BALANCE,
                new byte[0], commResponse, responseBuffer);
        if (commResponse.code == 0) {
            int outLen = ByteUtils.readInt(responseBuffer, 0);
            return outLen;
        } else {
            throw new ResultException(commResponse.code);
        }
    }

    /**
     * Same reply layout as the other log readers: a 4-byte length, then the bytes, copied after
     * checkRespLen, with null when the code is nonzero.
     */
    public byte[] readAllLoadLogs() throws CommException2, IOException {
        CommResponse commResponse = new CommResponse();
        commClient.send(CommCommand.PedCommand.EMV_READ_ALL_LOAD_LOGS,
                new byte[0], commResponse, responseBuffer);
        if (commResponse.code == 0) {
            int outLen = ByteUtils.readInt(responseBuffer, 0);
            checkRespLen(outLen, 4);
            byte[] outBuff = new byte[outLen];
            System.arraycopy(responseBuffer, 4, outBuff, 0, outLen);
            return outBuff;
        }

        return null;
    }

    /**
     * ecnt is sent as a 4-byte int. The result is true only on reply code 0, and no reply data is
     * read here.
     */
    public boolean readSingleLoadLog(int ecnt) throws CommException2,
            IOException {
        CommResponse commResponse = new CommResponse();

        byte[] reqBuff = new byte[4];
        ByteUtils.writeInt(ecnt, reqBuff, 0);

        commClient.send(CommCommand.PedCommand.EMV_READ_SINGLE_LOAD_LOG,
                reqBuff, commResponse, responseBuffer);

        return (commResponse.code == 0);
    }

    public void clearTransLog() throws CommException2, ResultException,
            IOException {
        CommResponse commResponse = new CommResponse();
        // The request is empty, and any nonzero reply code is raised as ResultException.
        commClient.send(CommCommand.PedCommand.EMV_CLEAR_TRANS_LOG, new byte[0],
                commResponse, responseBuffer);

        if (commResponse.code != 0)
            throw new ResultException(commResponse.code);
    }

    /**
     * arg is cut to a 2-byte short. The reply is length-prefixed like getLogItem, with the item
     * bytes copied into a new array, and null is returned on a nonzero code.
     */
    public byte[] getSingleLoadLogItem(int arg) throws CommException2,
            IOException {
        CommResponse commResponse = new CommResponse();

        byte[] reqBuff = new byte[2];
        ByteUtils.writeShort((short) arg, reqBuff, 0);

        commClient.send(CommCommand.PedCommand.EMV_GET_SINGLE_LOAD_LOG_ITEM,
                reqBuff, commResponse, responseBuffer);
        if (commResponse.code == 0) {
            int outLen = ByteUtils.readInt(responseBuffer, 0);
            checkRespLen(outLen, 4);
            byte[] outBuff = new byte[outLen];
            System.arraycopy(responseBuffer, 4, outBuff, 0, outLen);
            return outBuff;
        }

        return null;
    }

    /**
     * Reply byte 0 is the text length, followed by the text decoded with the platform default
     * charset. A length byte of 0x80 or above reads as negative and checkRespLen rejects it. A
     * nonzero code throws ResultException.
     */
    public String readVerInfo() throws CommException2, ResultException,
            IOException {
        CommResponse commResponse = new CommResponse();

        commClient.send(CommCommand.PedCommand.EMV_READ_VER_INFO, new byte[0],
                commResponse, responseBuffer);

        if (commResponse.code == 0) {
            checkRespLen(responseBuffer[0], 1);
            return new String(responseBuffer, 1, responseBuffer[0]);
        }

        throw new ResultException(commResponse.code);
    }

    /**
     * The request is the tag as a 2-byte short, a 4-byte data length and then the data. A 2-byte
     * tag with 6 data bytes gives a 12-byte request. The short cast keeps only the low 16 bits of
     * tag.
     */
    public void setTlvData(int tag, final byte[] data) throws CommException2,
            ResultException, IOException {
        CommResponse commResponse = new CommResponse();

        byte[] reqBuffer = new byte[2 + 4 + data.length];
        ByteUtils.writeShort((short) tag, reqBuffer, 0);
        ByteUtils.writeInt(data.length, reqBuffer, 2);

        System.arraycopy(data, 0, reqBuffer, 6, data.length);

        commClient.send(CommCommand.PedCommand.EMV_SET_TLV_DATA, reqBuffer,
                commResponse, responseBuffer);

        if (commResponse.code != 0) {
            throw new ResultException(commResponse.code);
        }
    }

    /**
     * This function aims to get TLV data, either in clear or as cipher data.
     *
     * @param tag       the tag to query
     * @param cipherInd how the data should be returned
     * @param keyIndex  index of the key used for encryption
     * @return clear data; or cipher data with KSN and TAC for DUKPT_DES;
     * or cipher data with TAC for master/session key
     */
    public FamInfo getTlvData(int tag, CipherType cipherInd,
                                           byte keyIndex) throws CommException2, TransException,
            ResultException, IOException {
        CommResponse commResponse = new CommResponse();

        // The 4-byte request is the tag as a short at bytes 0 and 1, the cipher choice at byte 2
        // and the key index at byte 3.
        byte[] reqBuff = new byte[4];
        ByteUtils.writeShort((short) tag, reqBuff, 0);
        // The cipher choice is coded as 0 for CLEAR, 1 for DUKPT and 2 for master/session key. Any
        // other CipherType leaves byte 2 at 0, because a new array starts zeroed.
        if (cipherInd == CipherType.CLEAR) {
            reqBuff[2] = 0x00;
        } else if (cipherInd == CipherType.SENSITIVE_CIPHER_DUKPTDES) {
            reqBuff[2] = 0x01;
        } else if (cipherInd == CipherType.SENSITIVE_CIPHER_MSKEY) {
            reqBuff[2] = 0x02;
        }
        reqBuff[3] = keyIndex;

        // send returns the reply length, which later sizes the clear-data copy.
        int respLen = commClient.send(CommCommand.PedCommand.EMV_GET_TLV_DATA, reqBuff,
                commResponse, responseBuffer);

        // The reply code picks the layout. A code of 0 means clear data filling the reply.
        // CODE_DUKPT_SEQ_INFO and CODE_MKSK_SEQ_INFO mean the cipher layouts parsed below, and any
        // other code throws.
        if (commResponse.code == 0) {
            byte[] outBuff = new byte[respLen];
            System.arraycopy(responseBuffer, 0, outBuff, 0, outBuff.length);
            return new FamInfo(
                    CipherType.CLEAR, outBuff, null, null);
        } else if (commResponse.code == CODE_DUKPT_SEQ_INFO) {
            // The DUKPT layout is a 10-byte KSN, a 2-byte data length, the data, a 1-byte TAC
            // length and the TAC. With 8 data bytes and a 4-byte TAC, the KSN is at 0 to 9, the
            // length at 10 and 11, the data at 12 to 19, the TAC length at 20 and the TAC at 21 to
            // 24.
            if (responseBuffer.length < 13) {
                throw new CommException2(-4);
            }
            int outIndex = 0;
            byte[] ksn = new byte[10];
            System.arraycopy(responseBuffer, outIndex, ksn, 0, 10);
            outIndex += 10;

            int dataLen = ByteUtils.readShort(responseBuffer, outIndex);
            outIndex += 2;
            // The data length must be non-negative and leave at least one byte after the data for
            // the TAC length byte read next.
            if (dataLen < 0 || dataLen >= (responseBuffer.length - outIndex)) {
                throw new CommException2(-4);
            }
            byte[] data = new byte[dataLen];
            System.arraycopy(responseBuffer, outIndex, data, 0, data.length);
            outIndex += dataLen;

            // The TAC length is read as a signed byte, so values of 0x80 and above come out
            // negative and are rejected by the check below.
            int tacLen = responseBuffer[outIndex++];
            if (tacLen < 0 || tacLen > (responseBuffer.length - outIndex)) {
                throw new CommException2(-4);
            }
            byte[] tac = new byte[tacLen];
            System.arraycopy(responseBuffer, outIndex, tac, 0, tac.length);

            return new FamInfo(
                    CipherType.SENSITIVE_CIPHER_DUKPTDES, data,
                    ksn, tac);
        } else if (commResponse.code == CODE_MKSK_SEQ_INFO) {
            // The master/session-key layout matches the DUKPT one without the KSN: the data length
            // at bytes 0 and 1, the data from byte 2, then the TAC length byte and the TAC.
            if (responseBuffer.length < 3) {
                throw new CommException2(-4);
            }
            int outIndex = 0;
            int dataLen = ByteUtils.readShort(responseBuffer, outIndex);
            outIndex += 2;
            if (dataLen < 0 || dataLen >= (responseBuffer.length - outIndex)) {
                throw new CommException2(-4);
            }
            byte[] data = new byte[dataLen];
            System.arraycopy(responseBuffer, outIndex, data, 0, data.length);
            outIndex += dataLen;

            int tacLen = responseBuffer[outIndex++];
            if (tacLen < 0 || tacLen > (responseBuffer.length - outIndex)) {
                throw new CommException2(-4);
            }

            byte[] tac = new byte[tacLen];
            System.arraycopy(responseBuffer, outIndex, tac, 0, tac.length);

            return new FamInfo(
                    CipherType.SENSITIVE_CIPHER_MSKEY, data, null,
                    tac);
        } else {

            // Remaining codes are split: those that TransException.isTransError accepts become
            // TransException, and all others become ResultException.
            if (TransException.isTransError(commResponse.code)) {
                throw new TransException(commResponse.code);
            } else {
                throw new ResultException(commResponse.code);
            }
        }
    }

    /**
     * This function aims to switch kernel.
     */
    public void switchClss(final ClssParam param, final byte[] backup,
                           final byte[] sensitiveBackup) throws CommException2,
            ResultException, IOException {
        CommResponse commResponse = new CommResponse();

        // The request is the ClssParam encoding, a 2-byte backup length, the backup bytes, a
        // 2-byte sensitiveBackup length and its bytes. Both arrays must be non-null.
        byte[] clssParam = param.toBytes();
        // With a 20-byte param, a 3-byte backup and an empty sensitiveBackup, the buffer is 27
        // bytes: param at 0 to 19, backup length at 20 and 21, backup at 22 to 24, and sensitive
        // length at 25 and 26.
        byte[] destBuf = new byte[clssParam.length + 2 + backup.length + 2 + sensitiveBackup.length];
        System.arraycopy(clssParam, 0, destBuf, 0, clssParam.length);
        ByteUtils.writeShort((short) backup.length, destBuf, clssParam.length);
        int offset = clssParam.length + 2;
        // An empty array skips its copy, but its length field is still written as 0, so the layout
        // stays fixed.
        if (backup.length != 0) {
            System.arraycopy(backup, 0, destBuf, offset, backup.length);
        }
        offset += backup.length;
        ByteUtils.writeShort((short) sensitiveBackup.length, destBuf, offset);
        offset += 2;
        if (sensitiveBackup.length != 0) {
            System.arraycopy(sensitiveBackup, 0, destBuf, offset, sensitiveBackup.length);
        }
        commClient.send(CommCommand.PedCommand.EMV_SWITCH_CLSS, destBuf, commResponse, responseBuffer);

        if (commResponse.code != 0)
            throw new ResultException(commResponse.code);
    }

    /**
     * This function is used to delete all apps.
     *
     * @throws CommException2
     */
    public void delAllApp() throws CommException2, ResultException,
            IOException {
        CommResponse commResponse = new CommResponse();

        // The request is empty, and any nonzero reply code becomes a ResultException.
        commClient.send(CommCommand.PedCommand.EMV_DEL_ALL_APP, new byte[0],
                commResponse, responseBuffer);

        if (commResponse.code != 0) {
            throw new ResultException(commResponse.code);
        }
    }

    /**
     * This function adds a new app.
     *
     * @param appData
     * @throws CommException2
     */

    public void addApp(final AppParam appData) throws CommException2,
            ResultException, IOException {
        CommResponse commResponse = new CommResponse();

        // The request is the app's own encoding, sent unchanged; nothing is read from the reply
        // beyond its code.
        byte[] reqBuff = appData.toBytes();

        commClient.send(CommCommand.PedCommand.EMV_ADD_APP, reqBuff, commResponse, responseBuffer);

        if (commResponse.code != 0) {
            throw new ResultException(commResponse.code);
        }
    }

    /**
     * This function aims to add a public key.
     *
     * @param pKey {@linkplain Capk Capk}
     * @throws CommException2
     * @throws ResultException
     */

    public void addCapk(final Capk pKey) throws CommException2,
            ResultException, IOException {
        CommResponse commResponse = new CommResponse();

        // The CAPK's encoding is sent as the whole request; a nonzero reply code throws
        // ResultException.
        byte[] reqBuff = pKey.toBytes();

        commClient.send(CommCommand.PedCommand.EMV_ADD_CAPK, reqBuff,
                commResponse, responseBuffer);
        if (commResponse.code != 0) {
            throw new ResultException(commResponse.code);
        }
    }

    public void setPciModeParam(int interval, String bypassPciCheck)
            throws CommException2, ResultException, IOException {
        CommResponse commResponse = new CommResponse();

        // The request is interval as a 4-byte int, a one-byte count taken from the string's
        // character count, then the string's bytes in the platform default charset.
        byte[] bypassPciCheckBuf = bypassPciCheck.getBytes();
        byte[] reqBuff = new byte[4 + 1 + bypassPciCheckBuf.length];

        ByteUtils.writeInt(interval, reqBuff, 0);
        reqBuff[4] = (byte) bypassPciCheck.length();
        System.arraycopy(bypassPciCheckBuf, 0, reqBuff, 5,
                bypassPciCheckBuf.length);

        commClient.send(CommCommand.PedCommand.EMV_SET_PCI_MODE_PARAM,
                reqBuff, commResponse, responseBuffer);

        if (commResponse.code != 0) {
            throw new ResultException(commResponse.code);
        }
    }

    /**
     * This function aims to get the app.
     *
     * @param index :the index of app
     * @throws CommException2
     */

    public AppParam getApp(int index) throws CommException2, IOException {
        CommResponse commResponse = new CommResponse();

        // index is sent as one byte. On code 0, an AppParam is parsed from offset 0 of the reply;
        // otherwise null is returned rather than an exception.
        byte[] reqBuff = new byte[1];
        reqBuff[0] = (byte) index;

        AppParam appData = new AppParam();

        commClient.send(CommCommand.PedCommand.EMV_GET_APP, reqBuff, commResponse, responseBuffer);
        if (commResponse.code == 0) {
            appData.readFrom(responseBuffer, 0);

            return appData;
        }

        return null;
    }

    /**
     * This function aims to get CAPK.
     *
     * @param index : the index of public key
     * @throws CommException2
     */

    public Capk getCapk(int index) throws CommException2, IOException {
        CommResponse commResponse = new CommResponse();

        // index is sent as one byte. On code 0, a Capk is filled from the reply with fromBytes;
        // any other code returns null.
        byte[] reqBuff = new byte[1];
        reqBuff[0] = (byte) index;
        Capk pKey = new Capk();

        commClient.send(CommCommand.PedCommand.EMV_GET_CAPK, reqBuff, commResponse, responseBuffer);

        if (commResponse.code == 0) {
            pKey.fromBytes(responseBuffer);
            return pKey;
        }

        return null;
    }

    /**
     * This function aims to set general parameters for EMV transaction.
     *
     * @param param {@linkplain EmvParam EmvParam}
     * @throws CommException2
     * @throws ResultException
     */

    public void setParam(final EmvParam param) throws CommException2, ResultException, IOException {
        CommResponse commResponse = new CommResponse();

        // The request is param's encoding; the same structure comes back from getEmvParam.
        byte[] reqBuffer = param.toBytes();

        commClient.send(CommCommand.PedCommand.EMV_SET_PARAM, reqBuffer, commResponse, responseBuffer);

        if (commResponse.code != 0) {
            throw new ResultException(commResponse.code);
        }
    }

    /**
     * This function is used by user to get general parameters for EMV transaction.
     *
     * @return {@linkplain EmvParam EmvParam}
     * @throws CommException2
     * @throws ResultException
     */

    public EmvParam getEmvParam() throws CommException2, ResultException,
            IOException {
        CommResponse commResponse = new CommResponse();

        EmvParam param = new EmvParam();

        commClient.send(CommCommand.PedCommand.EMV_GET_PARAM, new byte[0],
                commResponse, responseBuffer);

        // Unlike getApp and getCapk, a nonzero code here throws instead of returning null.
        if (commResponse.code != 0) {
            throw new ResultException(commResponse.code);
        }
        param.fromBytes(responseBuffer);

        return param;
    }

    public void setTmEcpParam(final TmEcpParam param) throws CommException2,
            ResultException, IOException {
        CommResponse commResponse = new CommResponse();

        // The request is the TmEcpParam encoding, sent as it is, and only the reply code is
        // checked.
        byte[] reqBuffer = param.toBytes();

        commClient.send(CommCommand.PedCommand.EMV_SET_TM_ECP_PARAM,
                reqBuffer, commResponse, responseBuffer);

        if (commResponse.code != 0) {
            throw new ResultException(commResponse.code);
        }
    }

    public void addIccTags(IccTag[] tags) throws CommException2,
            ResultException, IOException {
        CommResponse commResponse = new CommResponse();

        // Every tag is placed at a stride equal to the first tag's encoded length, so all tags
        // must encode to the same size. Two 10-byte tags give a 21-byte request with records at
        // offsets 1 and 11. An empty array sends a single count byte of 0.
        int len = 0;
        if (tags.length > 0) {
            len = tags[0].toBytes().length;
        }

        byte[] reqBuffer = new byte[1 + len * tags.length];
        // The tag count is stored in one byte, so only the low eight bits of the array length
        // reach the kernel.
        reqBuffer[0] = (byte) tags.length;

        for (int i = 0; i < tags.length; i++) {
            byte[] buf = tags[i].toBytes();

            System.arraycopy(buf, 0, reqBuffer, 1 + i * len, buf.length);
        }

        commClient.send(CommCommand.PedCommand.EMV_ADD_ICC_TAG, reqBuffer,
                commResponse, responseBuffer);

        if (commResponse.code != 0) {
            throw new ResultException(commResponse.code);
        }
    }

    public void addRevocList(final RevocList crl) throws CommException2,
            ResultException, IOException {
        CommResponse commResponse = new CommResponse();

        // The revocation entry's encoding is the whole request, and a nonzero code throws.
        byte[] data = crl.toBytes();

        commClient.send(CommCommand.PedCommand.EMV_ADD_REVOC_LIST, data,
                commResponse, responseBuffer);

        if (commResponse.code != 0)
            throw new ResultException(commResponse.code);
    }

    public void delAllCapk() throws CommException2, ResultException,
            IOException {
        CommResponse commResponse = new CommResponse();

        // Deleting all CAPKs needs no request data; only the reply code is checked.
        byte[] reqBuff = new byte[0];

        commClient.send(CommCommand.PedCommand.EMV_DEL_ALL_CAPK, reqBuff,
                commResponse, responseBuffer);

        if (commResponse.code != 0) {
            throw new ResultException(commResponse.code);
        }
    }

    public void delAllRevocList() throws CommException2, ResultException,
            IOException {
        CommResponse commResponse = new CommResponse();

        // The request is empty, and a nonzero reply code throws ResultException.
        byte[] reqBuff = new byte[0];

        commClient.send(CommCommand.PedCommand.EMV_DEL_ALL_REVOC_LIST,
                reqBuff, commResponse, responseBuffer);

        if (commResponse.code != 0) {
            throw new ResultException(commResponse.code);
        }
    }

    public void delApp(byte[] pRID) throws CommException2, ResultException,
            IOException {
        // A null RID is treated as empty, and the request is then the single byte 0. Otherwise it
        // is a length byte followed by the RID bytes.
        int len = 0;
        if (pRID != null) {
            len = pRID.length;
        }

        CommResponse commResponse = new CommResponse();

        byte[] reqBuff = new byte[1 + len];
        reqBuff[0] = (byte) len;
        if (len > 0) {
            System.arraycopy(pRID, 0, reqBuff, 1, len);
        }

        commClient.send(CommCommand.PedCommand.EMV_DEL_APP, reqBuff,
                commResponse, responseBuffer);

        if (commResponse.code != 0) {
            throw new ResultException(commResponse.code);
        }
    }

    public void delCapk(int index, byte[] pRID) throws CommException2,
            ResultException, IOException {
        CommResponse commResponse = new CommResponse();

        // The request is a fixed 6 bytes: the index, then five RID bytes. A RID that is null or
        // not exactly 5 bytes long is not copied, and those five bytes stay zero.
        byte[] reqBuff = new byte[6];

        reqBuff[0] = (byte) index;
        if (pRID != null && pRID.length == 5)
            System.arraycopy(pRID, 0, reqBuff, 1, 5);

        commClient.send(CommCommand.PedCommand.EMV_DEL_CAPK, reqBuff,
                commResponse, responseBuffer);

        if (commResponse.code != 0) {
            throw new ResultException(commResponse.code);
        }
    }

    public void delRevocList(int index, byte[] pRID) throws CommException2,
            ResultException, IOException {
        CommResponse commResponse = new CommResponse();

        // The request is a fixed 6 bytes with the index first. pRID is copied whole after it, so
        // it must be non-null and at most 5 bytes long; a shorter RID leaves trailing zeros.
        byte[] reqBuff = new byte[6];

        reqBuff[0] = (byte) index;
        System.arraycopy(pRID, 0, reqBuff, 1, pRID.length);

        commClient.send(CommCommand.PedCommand.EMV_DEL_REVOC_LIST, reqBuff,
                commResponse, responseBuffer);

        if (commResponse.code != 0) {
            throw new ResultException(commResponse.code);
        }
    }

    // ===================================callback======================================

    /**
     * listener for processing request from EMV module, application need to giving proper return code or data according the description in callback functions.
     */
    public interface EmvCallback {
        /**
         * This callback function aims to select an app.
         */
        int onAppSelectPrompt();

        /**
         * This callback function aims to transmit information from the kernel to the terminal.
         */
        int onOnlineRequest(int dataType, int onlineRequestLen, int onlineResponseLen, int scriptResultLen);

        /**
         * This callback function aims to select an option from the given messages.
         */
        int onOptionsSelect(String[] msgs);

        /**
         * This callback function aims to parse function for CAPK.
         *
         * @param monitorIndex   :the index of infomation
         * @param capkNum        : quantity of CAPK
         * @param pInfo          {@linkplain CapkInfo CapkInfo}
         * @return
         */
        int onCapksReady(int monitorIndex, int capkNum, CapkInfo[] pInfo);

        /**
         * This callback function aims to parse function for appData.
         *
         * @param monitorIndex the index of information
         * @param parm_ndx
         * @param pInfos       {@linkplain AppParam AppParam}
         * @return
         */
        int onAppsReady(int monitorIndex, int parm_ndx, AppParam[] pInfos);

        /**
         * This callback function aims to parse function for TLV data.
         *
         * @param tag            : Tag number
         * @param dataLen        : the length of tag
         * @param data           : the value of tag
         * @return
         */
        int onDataReceived(short tag, int dataLen, byte[] data);

        /**
         * This callback function aims to receive card data.
         */

        int onCardData(byte[] capkm, byte[] mitCDisp, byte[] oat, byte[] mas);

        /**
         * This callback function aims to cardholder's PIN.
         *
         * @return
         */
        int onCardholderPin();

        /**
         * This callback function aims to detect whether Card is inserted.
         */
        void onCardEvent();

        /**
         * This callback function aims to terminate the online transaction.
         */
        void onOnlineAbort();

        /**
         * This callback function aims to process ARQC, TC and AAC.
         *
         * @return
         */
        int onAuthResult();

    }

    public void setCallback(EmvCallback cb) {
        // The callback is handed to commClient; this class keeps no reference of its own.
        commClient.setCallback(cb);
    }

    /**
     * These are reply codes of the TLV read that mark the DUKPT and master/session-key cipher
     * layouts in getTlvData; as ints both are negative.
     */
    private static final int CODE_DUKPT_SEQ_INFO = 0xFFEF0000;
    private static final int CODE_MKSK_SEQ_INFO = 0xFFEEFFFF;

    /**
     * get result message for input error code
     *
     * @param code error code
     * @return a corresponding message for error code
     */
    public static String getErrorMessage(int code) {
        String description;

        // Only ERROR_PARAM appears as the case for -30, since a second label with the same value
        // would not compile; ERROR_INVALID_PARAM therefore gets the same text.
        switch (code) {
            case EmvManager.ERROR_NONE:
                description = "ok";
                break;
            case EmvManager.ERROR_ICC_RESET:
                description = "icc reset error";
                break;
            case EmvManager.ERROR_ICC_CMD:
                description = "icc cmd error";
                break;
            case EmvManager.ERROR_ICC_BLOCKED:
                description = "icc blocked";
                break;
            case EmvManager.ERROR_ICC_RESPONSE_CODE:
                description = "icc response code error";
                break;
            case EmvManager.ERROR_APP_BLOCKED:
                description = "app blocked";
                break;
            case EmvManager.ERROR_NO_APP:
                description = "no app";
                break;
            case EmvManager.ERROR_USER_CANCEL:
                description = "user cancel";
                break;
            case EmvManager.ERROR_TIMEOUT:
                description = "time out";
                break;
            case EmvManager.ERROR_CARD_DATA:
                description = "card data error";
                break;
            case EmvManager.ERROR_TRANS_NOT_ACCEPTED:
                description = "transaction not accepted";
                break;
            case EmvManager.ERROR_TRANS_DENIED_ALT:
                description = "transaction denied";
                break;
            case EmvManager.ERROR_KEY_EXPIRED:
                description = "key expired";
                break;
            case EmvManager.ERROR_NO_PINPAD:
                description = "no pinpad";
                break;
            case EmvManager.ERROR_NO_PIN:
                description = "no pin";
                break;
            case EmvManager.ERROR_CAPK_CHECKSUM:
                description = "capk checksum error";
                break;
            case EmvManager.ERROR_DATA_NOT_FOUND:
                description = "data not found";
                break;
            case EmvManager.ERROR_NO_SPECIFIED_DATA:
                description = "no specified data";
                break;
            case EmvManager.ERROR_DATA_OVERFLOW:
                description = "data overflow";
                break;
            case EmvManager.ERROR_NO_TRANS_LOG_ENTRY:
                description = "no trans log entry";
                break;
            case EmvManager.ERROR_NO_RECORD:
                description = "no record";
                break;
            case EmvManager.ERROR_NO_LOG_ITEM:
                description = "no log item";
                break;
            case EmvManager.ERROR_ICC_RESPONSE_6985:
                description = "icc response code 6985";
                break;
            case EmvManager.ERROR_USE_CONTACT_INTERFACE:
                description = "use contact interface";
                break;
            case EmvManager.ERROR_EMV_FILE:
                description = "emv file error";
                break;
            case EmvManager.ERROR_CLSS_TERMINATED:
                description = "clss transaction terminated";
                break;
            case EmvManager.ERROR_CLSS_FAILED:
                description = "clss transaction failed";
                break;
            case EmvManager.ERROR_CLSS_DECLINED:
                description = "clss transaction declined";
                break;
            case EmvManager.ERROR_PARAM:
                description = "param error";
                break;
            case EmvManager.ERROR_CLSS_WAVE2_OVERSEA:
                description = "CLSS_ERR_WAVE2_OVERSEA";
                break;
            case EmvManager.ERROR_WAVE2_DDA_TLV:
                description = "wave2 DDA response TLV format error";
                break;
            case EmvManager.ERROR_CLSS_WAVE2_US_CARD:
                description = "CLSS_ERR_WAVE2_US_CARD";
                break;
            case EmvManager.ERROR_CLSS_WAVE3_INS_CARD:
                description = "CLSS_ERR_WAVE3_INS_CARD";
                break;
            case EmvManager.ERROR_NEED_RESELECT_APP:
                description = "need reselect app";
                break;
            case EmvManager.ERROR_CARD_EXPIRED:
                description = "card expired";
                break;
            case EmvManager.ERROR_NO_APP_PPSE:
                description = "no app and PPSE sel error";
                break;
            case EmvManager.ERROR_USE_VSDC:
                description = "use VSDC";
                break;
            case EmvManager.ERROR_CVM_DECLINE_AE:
                description = "CVM result in decline for AE";
                break;
            case EmvManager.ERROR_GPO_RESPONSE_6986:
                description = "GPO response 6986";
                break;
            // Any code not listed, including positive values, yields an empty string rather than
            // null.
            default:
                description = "";
                break;
        }

        return description;
    }


    /************************** DECLARATION OF ATTRIBUTE TYPE *********************************/

    public static final int OFF = 0;
    public static final int ON = 1;
    public static final int NO = 0;
    public static final int YES = 1;

    /**
     * Transaction results
     */
    public static final int RESULT_OK = 0;
    /**
     * These hold the same values as ERROR_TRANS_NOT_ACCEPTED and ERROR_TRANS_DENIED_ALT, so either
     * name matches the same returned code.
     */
    public static final int RESULT_NOT_ACCEPTED = -10;
    public static final int RESULT_DENIED = -11;

    /**
     * ATTR_NONE	: No attribute
     * ATTR_1		: 1 (maximum length)
     * ATTR_2		: 2 (variable valid length)
     * ATTR_3		: 3 (fixed valid length)
     */
    public static final int ATTR_NONE = 0X00;
    public static final int ATTR_1 = 0X01;
    public static final int ATTR_2 = 0X02;
    public static final int ATTR_3 = 0X03;

    /**
     * FLAG_A - Terminal data flag:
     * FLAG_B - TLV data flag:
     * FLAG_C - Other flag:
     */
    public static final int FLAG_A = 0X0001;
    public static final int FLAG_B = 0X0002;
    public static final int FLAG_C = 0X0004;
    public static final int FLAG_D = 0X0008;
    public static final int FLAG_E = 0X0010;
    public static final int FLAG_F = 0X0020;
    public static final int FLAG_G = 0X0040;
    public static final int FLAG_H = 0X0080;
    /**
     * FLAG_I's value 0x90 equals FLAG_H | FLAG_E, so it is not a bit of its own.
     */
    public static final int FLAG_I = 0X0090;

    /**
     * MODE_Q - Online authorization code:
     * MODE_R - Online reject reason code:
     * MODE_S - Transaction status information:
     */
    public static final int MODE_Q = 0X0001;
    public static final int MODE_R = 0X0002;
    public static final int MODE_S = 0X0004;

    /**
     * MODE_0 - Mag-stripe mode
     * MODE_1 - VSDC (contact EMV) mode
     * MODE_2 - qVSDC (contactless EMV) mode
     */
    public static final int MODE_0 = 0x00;
    public static final int MODE_1 = 0x01;
    public static final int MODE_2 = 0x02;

    /**
     * TYPE_1 - The card is Visa card
     * TYPE_2 - The card is Master card
     * TYPE_3 - The card is other card
     */
    public static final int TYPE_1 = 0X01;
    public static final int TYPE_2 = 0X02;
    public static final int TYPE_3 = 0X03;

    /**
     * KIND_1 if size of source data large than size of destination buffer, truncate extra data.
     * KIND_2 if size of source data large than size of destination buffer, not truncate extra data and return error code.
     */
    public static final int KIND_1 = 0X01;
    public static final int KIND_2 = 0X02;

    /**
     * LEVEL_1 card RID + card PAN
     * LEVEL_2 including three data element:
     * card RID + card PAN + card PAN SN
     */
    public static final int LEVEL_1 = 0X01;
    public static final int LEVEL_2 = 0X02;

    /**
     * SLOT_0 Slot 0 contactless card interface
     * SLOT_NONE no slot
     */
    public static final int SLOT_0 = 0;
    /**
     * SLOT_NONE equals the value startTrans returns for a slot byte of 0xFF after sign extension.
     */
    public static final int SLOT_NONE = -1;

    public static final int DISABLED = 0;
    public static final int ENABLED = 1;


    /**
     * This function aims to select application.
     *
     * @param appIdx the index of application
     * @param transAmt
     * @param flag
     */

    public int selectApp(int appIdx, int transAmt, int flag)
            throws CommException2, IOException {
        CommResponse commResponse = new CommResponse();

        // The 6-byte request is the app index byte, the amount as a 4-byte int at bytes 1 to 4,
        // and the flag byte at byte 5. The raw reply code is returned without throwing.
        byte[] reqBuff = new byte[1 + 4 + 1];
        reqBuff[0] = (byte) appIdx;
        ByteUtils.writeInt(transAmt, reqBuff, 1);
        reqBuff[5] = (byte) flag;

        commClient.send(CommCommand.PedCommand.EMV_APP_SELECT, reqBuff,
                commResponse, responseBuffer);

        return commResponse.code;
    }
}
