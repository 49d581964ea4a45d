/*
 * Sends contactless card-processing commands to a connected terminal over a CommLink and turns
 * each reply into a Java value or an exception. Three inner command groups share one pattern:
 * build a parameter byte array, call send with a command ID and a CommResponse, check
 * response.code, then read the result out of one static 10240-byte buffer. Every command in every
 * group writes into that same buffer, so a result has to be copied out before the next command is
 * sent. ClssManager is a lazily built singleton that also exposes a static ConfigManager, whose
 * timeout waitCard raises for one call by an amount that transInit sets.
 */
package com.pax.mposapi;

import android.content.Context;

import com.pax.mposapi.comm.CommCommand.PedCommand;
import com.pax.mposapi.comm.CommLink;
import com.pax.mposapi.comm.CommResponse;
import com.pax.mposapi.model.ClssTransResult;
import com.pax.mposapi.model.TlvSetting;
import com.pax.mposapi.util.ByteUtils;
import com.pax.mposapi.util.PosApiLogger;

import java.io.IOException;

/**
 * Keeps the transport per instance, but the reply buffer and the settings are static, so all
 * callers of getInstance read and write the same buffer and the same ConfigManager.
 */
public class ClssManager {
    private static final String TAG = "ClssManager";

    public static final int STATE_WAIT_3 = 3;
    public static final int STATE_WAIT_4 = 4;
    public static final int STATE_WAIT_5 = 5;
    public static final int STATE_WAIT_6 = 6;
    public static final int STATE_WAIT_7 = 7;
    public static final int STATE_WAIT_8 = 8;

    public static final int MODE_ONE = 0x01;
    public static final int MODE_TWO = 0x02;
    public static final int MODE_THREE = 0x03;
    public static final int MODE_FOUR = 0x04;
    public static final int MODE_NONE = 0x00;

    public static final int RESULT_CODE_16 = 0x10;
    public static final int RESULT_CODE_17 = 0x11;
    public static final int RESULT_CODE_18 = 0x12;
    public static final int RESULT_CODE_31 = 0x1f;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALT = 1;
    public static final int MODE_EXTRA = 2;
    /**
     * Created once in the constructor. Each inner instance reaches the transport through
     * ClssManager.this and the static getTransport accessor, so these objects are only valid while
     * tied to the instance that made them.
     */
    public EntryCommands entryCommands;
    public PbocCommands pbocCommands;
    public IntegrateCommands integrateCommands;
    /**
     * Set on the first getInstance call and returned unchanged afterwards.
     */
    private static ClssManager instance;
    /**
     * Static, but assigned inside the constructor, so it stays null until getInstance has built
     * the first instance; getSettings returns null before that.
     */
    private static ConfigManager settings;
    /**
     * Target of every send call. Its fixed length of 10240 is the upper bound that
     * readLengthPrefixedData and the TLV parsers check against before copying a length-prefixed
     * field out of it.
     */
    private static final byte[] buffer = new byte[10240];
    /**
     * Obtained once from CommLink.getInstance in the constructor and never reassigned.
     */
    private final CommLink transport;

    /**
     * Each method sends one command and throws ClssException carrying response.code when it isn't
     * zero. The exception is finalSelect, which hands the code back to the caller and fills its
     * output only on success.
     */
    public class EntryCommands {
        public String readVersion()
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            // The command takes no parameters, so an empty array is sent; the reply lands in the
            // shared buffer.
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_ENTRY_READ_VER_INFO, new byte[0], response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }

            // The reply starts with a single length byte followed by the text; for example
            // buffer[0] = 5 decodes bytes 1 to 5. Decoding uses the platform default charset.
            return new String(ClssManager.getBuffer(), 1, ClssManager.getBuffer()[0]);
        }

        /**
         * No parameters and no payload to read: only the response code decides success or
         * ClssException.
         */
        public void deleteAllAids()
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_ENTRY_DEL_ALL_AID_LIST, new byte[0], response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        public void deleteAllPreProcInfo()
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_ENTRY_DEL_ALL_PRE_PROC_INFO, new byte[0], response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        public void deleteCurrentCandApp()
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_ENTRY_DEL_CUR_CAND_APP, new byte[0], response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        /**
         * On success the flags are rebuilt from the start of the shared buffer; how many bytes are
         * consumed is decided by PreProcInterFlag.deserialize.
         */
        public com.pax.mposapi.model.PreProcInterFlag getPreProcInterFlag()
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_ENTRY_GET_PRE_PROC_INTER_FLG, new byte[0], response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }

            com.pax.mposapi.model.PreProcInterFlag i = new com.pax.mposapi.model.PreProcInterFlag();
            i.deserialize(ClssManager.getBuffer());
            return i;
        }

        public byte[] getFinalSelectData()
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_ENTRY_GET_FINAL_SELECT_DATA, new byte[0], response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }

            // The reply is a 4-byte length followed by the data; readLengthPrefixedData validates
            // the length before copying.
            return ClssManager.readLengthPrefixedData();
        }

        /**
         * The serialized object is sent as is, with no extra length prefix added here.
         */
        public void setPreProcInfo(com.pax.mposapi.model.PreProcInfo preProcInfo) throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = preProcInfo.serialize();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_ENTRY_SET_PRE_PROC_INFO, params, response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        public void preTransProc(com.pax.mposapi.model.TransParam transParam)
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = transParam.serialize();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_ENTRY_PRE_TRANS_PROC, params, response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        /**
         * Sends both objects back to back in one parameter array, the serialized TransParam first.
         */
        public void appSelectUnlockApp(com.pax.mposapi.model.TransParam info1, com.pax.mposapi.model.UnlockAppParam info2)
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params1 = info1.serialize();
            byte[] params2 = info2.serialize();
            // For example, a 20-byte TransParam and a 10-byte UnlockAppParam give a 30-byte array
            // with the second part starting at index 20.
            byte[] params = new byte[params1.length + params2.length];
            System.arraycopy(params1, 0, params, 0, params1.length);
            System.arraycopy(params2, 0, params, params1.length, params2.length);
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_ENTRY_APP_SELECT_UNLOCK_APP, params, response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        /**
         * Both ints are cast to byte, so only their low 8 bits are sent; an index of 300 would go
         * out as 44.
         */
        public void selectApp(int result, int index)
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = new byte[2];
            params[0] = (byte) result;
            params[1] = (byte) index;
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_ENTRY_APPSLT, params, response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        /**
         * Layout is one length byte followed by the AID bytes; a 7-byte AID gives an 8-byte array
         * with params[0] = 7.
         */
        public void deleteAidList(byte[] aid)
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = new byte[aid.length + 1];
            params[0] = (byte) aid.length;
            System.arraycopy(aid, 0, params, 1, aid.length);
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_ENTRY_DEL_AID_LIST, params, response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        /**
         * Same length-prefixed AID layout as deleteAidList, sent under a different command.
         */
        public void deletePreProcInfo(byte[] aid)
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = new byte[aid.length + 1];
            params[0] = (byte) aid.length;
            System.arraycopy(aid, 0, params, 1, aid.length);
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_ENTRY_DEL_PRE_PROC_INFO, params, response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        /**
         * Returns response.code instead of throwing, so the caller must check it; info is written
         * only when the code is zero.
         */
        public int finalSelect(byte[] info)
                throws CommException2, IOException {
            CommResponse response = new CommResponse();
            byte[] params = new byte[0];
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_ENTRY_FINAL_SELECT, params, response, ClssManager.getBuffer());

            if (response.code == 0) {
                // The first reply byte is copied as is; the following copy then reuses buffer[1]
                // as a count.
                info[0] = ClssManager.getBuffer()[0];
                // Copies buffer[1] + 1 bytes starting at index 1 into the same positions of info;
                // for buffer[1] = 5 that is indices 1 to 6, so info must hold at least buffer[1] +
                // 2 bytes.
                System.arraycopy(ClssManager.getBuffer(), 1, info, 1, ClssManager.getBuffer()[1] + 1);
            }

            return response.code;
        }

        /**
         * The flag is sent as a single byte, keeping only its low 8 bits.
         */
        public void setMcVersion(int personalFlg)
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = new byte[]{(byte) personalFlg};
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_ENTRY_SET_MC_VERSION, params, response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        public int getErrorCode()
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = new byte[0];
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_ENTRY_GET_ERROR_CODE, params, response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }

            // The error code is read as a 4-byte int from the start of the reply through
            // ByteUtils.readInt.
            return ByteUtils.readInt(ClssManager.getBuffer(), 0);
        }

        /**
         * Parameter layout is length byte, AID bytes, then one byte for Asi and one for option.
         */
        public void addAidList(byte[] aid, int Asi, int option)
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            // For a 7-byte AID this is 10 bytes: params[0] = 7, AID at 1 to 7, Asi at 8, option at
            // 9.
            byte[] params = new byte[1 + aid.length + 1 + 1];
            params[0] = (byte) aid.length;
            System.arraycopy(aid, 0, params, 1, aid.length);
            params[1 + aid.length] = (byte) Asi;
            params[1 + aid.length + 1] = (byte) option;
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_ENTRY_ADD_AID_LIST, params, response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }
    }

    /**
     * Most methods throw ClssException on a non-zero code, but getGpoData and getCapk return null
     * instead, procTrans and cardAuth return the code, and getTlvData treats two specific codes as
     * encrypted results.
     */
    public class PbocCommands {

        public String getTrack2MapData()
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_GET_TRACK2_MAP_DATA, new byte[0], response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }

            // Track data comes back as a length byte followed by the characters, decoded the same
            // way as readVersion.
            return new String(ClssManager.getBuffer(), 1, ClssManager.getBuffer()[0]);
        }

        /**
         * Declares no ClssException: a non-zero code makes it return null, which callers must test
         * for.
         */
        public byte[] getGpoData()
                throws CommException2, IOException {
            CommResponse response = new CommResponse();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_GET_GPO_DATA, new byte[0], response, ClssManager.getBuffer());
            if (response.code == 0) {
                return ClssManager.readLengthPrefixedData();
            }
            return null;
        }

        public byte[] resendLastCmd()
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_RESEND_LAST_CMD, new byte[0], response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }

            // Only the first two reply bytes are returned, whatever length the device sent.
            byte[] data = new byte[2];
            System.arraycopy(ClssManager.getBuffer(), 0, data, 0, 2);
            return data;
        }

        public int procTransUnlockApp()
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_PROC_TRANS_UNLOCK_APP, new byte[0], response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }

            // The first reply byte is returned widened to int with sign extension, so a byte of
            // 0x80 or more comes back negative.
            return ClssManager.getBuffer()[0];
        }

        public String readVerInfo()
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_READ_VER_INFO, new byte[0], response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }

            return new String(ClssManager.getBuffer(), 1, ClssManager.getBuffer()[0]);
        }

        public com.pax.mposapi.model.ReaderParam getReaderParam()
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_GET_READER_PARAM, new byte[0], response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }

            com.pax.mposapi.model.ReaderParam r = new com.pax.mposapi.model.ReaderParam();
            // Rebuilt from the start of the shared buffer; the number of bytes read is up to
            // ReaderParam.deserialize.
            r.deserialize(ClssManager.getBuffer());

            return r;
        }

        /**
         * Sends the serialized AID parameters unchanged; the reply holds nothing beyond the code.
         */
        public void setAidParam(com.pax.mposapi.model.AidParam aidParamInput)
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = aidParamInput.serialize();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_SET_AID_PARAM, params, response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        /**
         * Clears all stored keys on the device side; no parameters are needed.
         */
        public void deleteAllCapk()
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_DEL_ALL_CAPK, new byte[0], response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        public void deleteAllRevocList()
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_DEL_ALL_REVOC_LIST, new byte[0], response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        public int getCvmType()
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_GET_CVM_TYPE, new byte[0], response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }

            // Returned sign-extended from the first reply byte, as in procTransUnlockApp.
            return ClssManager.getBuffer()[0];
        }

        public String getTrack1MapData()
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_GET_TRACK1_MAP_DATA, new byte[0], response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }

            // Same length-byte-then-text layout as getTrack2MapData.
            return new String(ClssManager.getBuffer(), 1, ClssManager.getBuffer()[0]);
        }

        public void setReaderParam(com.pax.mposapi.model.ReaderParam readerParamInput)
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = readerParamInput.serialize();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_SET_READER_PARAM, params, response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        /**
         * Request layout is 4 bytes: a 2-byte tag, one encryption selector byte and one option
         * byte. The reply is decoded three ways: plain value, DUKPT-style envelope, or
         * master/session envelope, chosen by response.code.
         */
        public ClssTlv.Result getTlvData(int tag, ClssTlv.Encryption encryption, Byte option)
                throws CommException2, ServiceException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = new byte[4];
            // The cast keeps only the low 16 bits of tag, so tags above 0xFFFF lose their high
            // bits here; getTlv in the integrated group sends a 4-byte tag instead.
            ByteUtils.writeShort((short) tag, params, 0);
            // A null encryption matches no branch and leaves params[2] at 0, the same selector as
            // CLEAR.
            if (encryption == ClssTlv.Encryption.CLEAR)
            {
                params[2] = 0;
            } else if (encryption == ClssTlv.Encryption.SENSITIVE_CIPHER_DUKPTDES)
            {
                params[2] = 1;
            } else if (encryption == ClssTlv.Encryption.SENSITIVE_CIPHER_MSKEY)
            {
                params[2] = 2;
            }

            // option is unboxed here, so a null Byte throws NullPointerException before anything
            // is sent.
            params[3] = option;
            // The return value of send is taken as the reply length and is only used for the
            // plain-value case.
            int outLen = ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_GET_TLV_DATA, params, response, ClssManager.getBuffer());

            if (response.code == 0)
            {
                // Plain case: the first outLen bytes of the buffer are the value; for outLen = 8
                // bytes 0 to 7 are copied.
                byte[] data = new byte[outLen];
                System.arraycopy(ClssManager.getBuffer(), 0, data, 0, outLen);
                return new ClssTlv.Result(ClssTlv.Encryption.CLEAR, data, null, null);
            } else if (response.code == -1114112)
            {
                // value returned encrypted under DUKPT
                if (ClssManager.getBuffer().length < 13) {
                    throw new CommException2(-4);
                }

                // Encrypted layout: 10 header bytes, a 2-byte data length, the data, then a 1-byte
                // KSN length and the KSN. The header is returned separately as the third Result
                // argument.
                byte[] headLen = new byte[10];
                System.arraycopy(ClssManager.getBuffer(), 0, headLen, 0, 10);

                int offset = 10;

                // The data length follows directly after the 10-byte header, at offset 10.
                int dataLen = ByteUtils.readShort(ClssManager.getBuffer(), offset);

                // The data must fit in the buffer after the 2-byte length field; otherwise
                // CommException2(-4) is thrown instead of copying out of range.
                if (dataLen > ClssManager.getBuffer().length - (offset + 2)) {
                    throw new CommException2(-4);
                }

                byte[] data = new byte[dataLen];
                System.arraycopy(ClssManager.getBuffer(), offset + 2, data, 0, dataLen);
                // Moves past the length field and the data; with dataLen = 16 the data sits at 12
                // to 27 and the KSN length byte is read at offset 28.
                offset += 2 + dataLen;
                int sLen = ClssManager.getBuffer()[offset];

                // Same bound check for the KSN, which starts one byte after its length byte.
                if (sLen > ClssManager.getBuffer().length - (offset + 1)) {
                    throw new CommException2(-4);
                }

                byte[] ksn = new byte[sLen];
                System.arraycopy(ClssManager.getBuffer(), offset + 1, ksn, 0, sLen);

                // The result keeps the encryption mode reported by the device, not the one
                // requested.
                return new ClssTlv.Result(ClssTlv.Encryption.SENSITIVE_CIPHER_DUKPTDES, data, headLen, ksn);
            } else if (response.code == -1114113)
            {
                // value returned encrypted under master/session key
                if (ClssManager.getBuffer().length < 3) {
                    throw new CommException2(-4);
                }

                // This layout has no header: a 2-byte length at offset 0, the data, then a 1-byte
                // KSN length and the KSN.
                int offset = 0;

                short lenValue = ByteUtils.readShort(ClssManager.getBuffer(), offset);

                if (lenValue > ClssManager.getBuffer().length - (offset + 2)) {
                    throw new CommException2(-4);
                }

                byte[] data = new byte[lenValue];
                System.arraycopy(ClssManager.getBuffer(), offset + 2, data, 0, lenValue);

                // With lenValue = 8 the data occupies 2 to 9, the KSN length byte is at 10 and the
                // KSN starts at 11.
                offset += 2 + lenValue;
                byte lenKsn = ClssManager.getBuffer()[offset];

                if (lenKsn > ClssManager.getBuffer().length - (offset + 1)) {
                    throw new CommException2(-4);
                }

                byte[] ksn = new byte[lenKsn];
                System.arraycopy(ClssManager.getBuffer(), offset + 1, ksn, 0, lenKsn);

                // No header in this mode, so the third Result argument is null.
                return new ClssTlv.Result(ClssTlv.Encryption.SENSITIVE_CIPHER_MSKEY, data, null, ksn);

            } else if (ServiceException.isServiceError(response.code)) {
                // Codes that ServiceException classifies as service errors raise it; any other
                // non-zero code falls through and returns null without an exception.
                throw new ServiceException(response.code);
            }

            return null;
        }

        public byte[] getDataCmd(int tag)
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = new byte[2];
            // The tag is sent as 2 bytes, truncated to 16 bits by the cast.
            ByteUtils.writeShort((short) tag, params, 0);
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_GET_DATA_CMD, params, response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }

            // The answer is a 4-byte length followed by the data, checked by
            // readLengthPrefixedData.
            return ClssManager.readLengthPrefixedData();
        }

        /**
         * Concatenates the serialized TransParam and PreProcInterFlag in that order into one
         * parameter array, as appSelectUnlockApp does.
         */
        public void setTransData(com.pax.mposapi.model.TransParam data1, com.pax.mposapi.model.PreProcInterFlag data2)
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params1 = data1.serialize();
            byte[] params2 = data2.serialize();

            byte[] params = new byte[params1.length + params2.length];
            System.arraycopy(params1, 0, params, 0, params1.length);
            System.arraycopy(params2, 0, params, params1.length, params2.length);
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_SET_TRANS_DATA, params, response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        public void setEmvUnknownTlvData(int tag, byte[] data)
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();

            // Layout is a 2-byte tag, a 4-byte data length and the data; 3 bytes of data give a
            // 9-byte array with the data at 6 to 8.
            byte[] params = new byte[data.length + 6];

            ByteUtils.writeShort((short) tag, params, 0);
            ByteUtils.writeInt(data.length, params, 2);
            System.arraycopy(data, 0, params, 6, data.length);

            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_SET_EMV_UNKNOWN_TLV_DATA, params, response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        public void addCapk(com.pax.mposapi.model.Capk capkInput)
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            // The key is sent in its serialized form; the reply carries only the code.
            byte[] params = capkInput.serialize();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_ADD_CAPK, params, response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        public void delCapk(int index, byte[] rid)
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = new byte[6];
            params[0] = (byte) index;
            // Exactly 5 bytes of rid are sent after the index byte; a shorter rid makes
            // System.arraycopy throw IndexOutOfBoundsException, and extra bytes are ignored.
            System.arraycopy(rid, 0, params, 1, 5);
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_DEL_CAPK, params, response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        public void setTlvData(int tag, byte[] data)
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();

            // Same tag, 4-byte length and data layout as setEmvUnknownTlvData, under a different
            // command.
            byte[] params = new byte[data.length + 6];

            ByteUtils.writeShort((short) tag, params, 0);
            ByteUtils.writeInt(data.length, params, 2);
            System.arraycopy(data, 0, params, 6, data.length);

            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_SET_TLV_DATA, params, response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        public void addRevocList(com.pax.mposapi.model.RevocList revocListInput)
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            // Serialized as is and sent without an added length field.
            byte[] params = revocListInput.serialize();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_ADD_REVOC_LIST, params, response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        /**
         * Returns response.code rather than throwing, so the caller decides what a non-zero code
         * means.
         */
        public int procTrans(byte[] resultCode)
                throws CommException2, IOException {
            CommResponse response = new CommResponse();
            byte[] params = new byte[0];
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_PROC_TRANS, params, response, ClssManager.getBuffer());

            // The first two buffer bytes are copied even when the code is non-zero, so resultCode
            // must have room for at least 2 bytes on every call.
            System.arraycopy(ClssManager.getBuffer(), 0, resultCode, 0, 2);

            return response.code;
        }

        public int cardAuth(byte[] resultCode)
                throws CommException2, IOException {
            CommResponse response = new CommResponse();
            byte[] params = new byte[0];
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_CARD_AUTH, params, response, ClssManager.getBuffer());

            // Same two-byte copy and code return as procTrans.
            System.arraycopy(ClssManager.getBuffer(), 0, resultCode, 0, 2);

            return response.code;
        }

        public void setFinalSelectData(byte[] finalSelectDataInput)
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();

            // Layout is a 4-byte length followed by the data; 12 bytes of data give a 16-byte
            // array with the data at 4 to 15.
            byte[] params = new byte[finalSelectDataInput.length + 4];

            ByteUtils.writeInt(finalSelectDataInput.length, params, 0);
            System.arraycopy(finalSelectDataInput, 0, params, 4, finalSelectDataInput.length);

            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_SET_FINAL_SELECT_DATA, params, response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        public void delRevocList(int index, byte[] rid)
                throws CommException2, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = new byte[6];
            params[0] = (byte) index;
            // Copies rid.length bytes into the 5 slots after the index, so rid may hold at most 5
            // bytes; a shorter rid leaves the remaining slots at 0.
            System.arraycopy(rid, 0, params, 1, rid.length);
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_DEL_REVOC_LIST, params, response, ClssManager.getBuffer());

            if (response.code != 0) {
                throw new ClssException(response.code);
            }
        }

        public com.pax.mposapi.model.Capk getCapk(int index)
                throws CommException2, IOException {
            CommResponse response = new CommResponse();
            byte[] params = new byte[1];
            params[0] = (byte) index;
            // Built before sending but only returned when the code is zero; any other code yields
            // null and no exception.
            com.pax.mposapi.model.Capk capk = new com.pax.mposapi.model.Capk();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_PBOC_GET_CAPK, params, response, ClssManager.getBuffer());

            if (response.code == 0) {
                // Deserialized straight from the start of the shared buffer.
                capk.deserialize(ClssManager.getBuffer());
                return capk;
            }

            return null;
        }
    }

    /**
     * Splits failures by ServiceException.isServiceError: service codes raise ServiceException and
     * other non-zero codes raise ClssException. Also carries the extra receive time that transInit
     * sets and waitCard uses.
     */
    public class IntegrateCommands {
        /**
         * Zero until transInit succeeds, then transInit's timeout times 100; waitCard adds it to
         * the configured timeout for its one call.
         */
        private int receiveTimeoutFactor;

        /**
         * No parameters; only the response code is checked.
         */
        public void deleteAllCapk()
                throws CommException2, ServiceException, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = new byte[0];
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_INTEGRATE_DELETE_ALL_CAPK, params, response, ClssManager.getBuffer());
            int code = response.code;
            if (code != 0) {
                if (ServiceException.isServiceError(code)) {
                    throw new ServiceException(response.code);
                } else {
                    throw new ClssException(response.code);
                }
            }
        }

        /**
         * No parameters; only the response code is checked.
         */
        public void deleteAllAid()
                throws CommException2, ServiceException, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = new byte[0];
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_INTEGRATE_DELETE_ALL_AID, params, response, ClssManager.getBuffer());
            int code = response.code;
            if (code != 0) {
                if (ServiceException.isServiceError(code)) {
                    throw new ServiceException(response.code);
                } else {
                    throw new ClssException(response.code);
                }
            }
        }

        /**
         * Sends a cancel with no parameters; the reply carries only the code.
         */
        public void transCancel()
                throws CommException2, ServiceException, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = new byte[0];
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_INTEGRATE_TRANS_CANCEL, params, response, ClssManager.getBuffer());
            int code = response.code;
            if (code != 0) {
                if (ServiceException.isServiceError(code)) {
                    throw new ServiceException(response.code);
                } else {
                    throw new ClssException(response.code);
                }
            }
        }

        /**
         * Waits for a card using a longer receive timeout: the shared settings timeout is raised
         * by receiveTimeoutFactor for this call only, then put back.
         */
        public int waitCard()
                throws CommException2, ServiceException, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = new byte[0];

            // The current value is saved first so the finally block can restore it whether send
            // succeeds, throws, or the code raises an exception.
            int receiveTimeout = ClssManager.getSettings().timeout;
            try {
                // Because the ConfigManager is static and shared, other calls made on other
                // threads during this wait see the raised timeout too. If transInit was never
                // called, the factor is 0 and the timeout stays unchanged.
                ClssManager.getSettings().timeout += receiveTimeoutFactor;
                ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_INTEGRATE_WAIT_CARD_STATUS , params, response, ClssManager.getBuffer());
                int code = response.code;
                if (code != 0) {
                    if (ServiceException.isServiceError(code)) {
                        throw new ServiceException(response.code);
                    } else {
                        throw new ClssException(response.code);
                    }
                }
                // The card status is the first reply byte, sign-extended to int.
                return ClssManager.getBuffer()[0];
            } finally {
                // Restores the saved value instead of subtracting the factor, so the original
                // timeout comes back even if something else changed it meanwhile.
                ClssManager.getSettings().timeout = receiveTimeout;
                PosApiLogger.i(TAG, "restore receive timeout to: " + receiveTimeout);
            }
        }

        public ClssTransResult transStart()
                throws CommException2, ServiceException, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = new byte[0];
            ClssTransResult cti = new ClssTransResult();
            // An empty ClssTransResult is serialized only to learn how many bytes its serialized
            // form takes.
            byte[] data = cti.serialize();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_INTEGRATE_TRANS_START , params, response, ClssManager.getBuffer());
            int code = response.code;
            if (code == 0) {
                // Exactly that many bytes are copied from the reply and deserialized into the same
                // object.
                System.arraycopy(ClssManager.getBuffer(), 0, data, 0, data.length);
                cti.deserialize(data);
                return cti;
            } else {
                if (ServiceException.isServiceError(code)) {
                    throw new ServiceException(response.code);
                } else {
                    throw new ClssException(response.code);
                }
            }
        }

        /**
         * Like getTlvData, but the request is 7 bytes: a full 4-byte tag, a flag byte, the
         * encryption selector and the option byte, sent under the integrated command.
         */
        public ClssTlv.Result getTlv(int tag, byte flag, ClssTlv.Encryption encryption, Byte option)
                throws CommException2, ServiceException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = new byte[7];
            // Unlike getTlvData, all 32 bits of the tag are written.
            ByteUtils.writeInt(tag, params, 0);
            params[4] = flag;
            // A null encryption leaves params[5] at 0, the same selector as CLEAR.
            if (encryption == ClssTlv.Encryption.CLEAR)
            {
                params[5] = 0;
            } else if (encryption == ClssTlv.Encryption.SENSITIVE_CIPHER_DUKPTDES)
            {
                params[5] = 1;
            } else if (encryption == ClssTlv.Encryption.SENSITIVE_CIPHER_MSKEY)
            {
                params[5] = 2;
            }


            // As in getTlvData, a null option throws NullPointerException on unboxing before
            // sending.
            params[6] = option;
            int outLen = ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_INTEGRATE_GET_TLV, params, response, ClssManager.getBuffer());

            if (response.code == 0)
            {
                // Plain case: the first outLen reply bytes, as returned by send, are the value.
                byte[] data = new byte[outLen];
                System.arraycopy(ClssManager.getBuffer(), 0, data, 0, outLen);
                return new ClssTlv.Result(ClssTlv.Encryption.CLEAR, data, null, null);
            } else if (response.code == -1114112)
            {
                // value returned encrypted under DUKPT
                if (ClssManager.getBuffer().length < 13) {
                    throw new CommException2(-4);
                }

                // Parsed with the same header, data and KSN layout and bound checks as getTlvData.
                byte[] headLen = new byte[10];
                System.arraycopy(ClssManager.getBuffer(), 0, headLen, 0, 10);

                int offset = 10;

                int dataLen = ByteUtils.readShort(ClssManager.getBuffer(), offset);

                if (dataLen > ClssManager.getBuffer().length - (offset + 2)) {
                    throw new CommException2(-4);
                }

                byte[] data = new byte[dataLen];
                System.arraycopy(ClssManager.getBuffer(), offset + 2, data, 0, dataLen);
                offset += 2 + dataLen;
                int sLen = ClssManager.getBuffer()[offset];

                if (sLen > ClssManager.getBuffer().length - (offset + 1)) {
                    throw new CommException2(-4);
                }

                byte[] ksn = new byte[sLen];
                System.arraycopy(ClssManager.getBuffer(), offset + 1, ksn, 0, sLen);

                return new ClssTlv.Result(ClssTlv.Encryption.SENSITIVE_CIPHER_DUKPTDES, data, headLen, ksn);
            } else if (response.code == -1114113)
            {
                // value returned encrypted under master/session key
                if (ClssManager.getBuffer().length < 3) {
                    throw new CommException2(-4);
                }

                // No header in this mode; parsed with the same length, data and KSN layout as
                // getTlvData.
                int offset = 0;

                short lenValue = ByteUtils.readShort(ClssManager.getBuffer(), offset);

                if (lenValue > ClssManager.getBuffer().length - (offset + 2)) {
                    throw new CommException2(-4);
                }

                byte[] data = new byte[lenValue];
                System.arraycopy(ClssManager.getBuffer(), offset + 2, data, 0, lenValue);

                offset += 2 + lenValue;
                byte lenKsn = ClssManager.getBuffer()[offset];

                if (lenKsn > ClssManager.getBuffer().length - (offset + 1)) {
                    throw new CommException2(-4);
                }

                byte[] ksn = new byte[lenKsn];
                System.arraycopy(ClssManager.getBuffer(), offset + 1, ksn, 0, lenKsn);

                return new ClssTlv.Result(ClssTlv.Encryption.SENSITIVE_CIPHER_MSKEY, data, null, ksn);

            } else if (ServiceException.isServiceError(response.code)) {
                // A non-zero code that is neither an encrypted-result code nor a service error
                // returns null.
                throw new ServiceException(response.code);
            }

            return null;
        }

        public void transInit(com.pax.mposapi.model.TransInitParam transInitInput)
                throws CommException2, ServiceException, ClssException, IOException {
            CommResponse response = new CommResponse();
            // A zero timeout is replaced by 500 before serializing, which also changes the
            // caller's object.
            if (transInitInput.timeout == 0) {
                transInitInput.timeout = 500;
            }
            byte[] params = transInitInput.serialize();

            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_INTEGRATE_TRANS_INIT, params, response, ClssManager.getBuffer());
            int code = response.code;
            if (code == 0) {
                // Only a successful init sets the factor; with the default 500 it becomes 50000,
                // added to the settings timeout by the next waitCard.
                receiveTimeoutFactor = transInitInput.timeout * 100;
            } else {
                if (ServiceException.isServiceError(code)) {
                    throw new ServiceException(response.code);
                } else {
                    throw new ClssException(response.code);
                }
            }
        }

        public void downloadApp(com.pax.mposapi.model.AppConfig app)
                throws CommException2, ServiceException, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = app.serialize();
            // The bytes sent are a copy of the serialized array, same length and content.
            byte[] params2 = new byte[params.length];
            System.arraycopy(params, 0, params2, 0, params.length);
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_INTEGRATE_DOWNLOAD_APP, params2, response, ClssManager.getBuffer());
            int code = response.code;
            if (code != 0) {
                if (ServiceException.isServiceError(code)) {
                    throw new ServiceException(response.code);
                } else {
                    throw new ClssException(response.code);
                }
            }
        }

        public void downloadMcAidParam(com.pax.mposapi.model.McAidParam mcParam)
                throws CommException2, ServiceException, ClssException, IOException {
            CommResponse response = new CommResponse();
            // Serialized and sent unchanged; errors are split as in the rest of this group.
            byte[] params = mcParam.serialize();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_INTEGRATE_DOWNLOAD_MC_AID_PARAM, params, response, ClssManager.getBuffer());

            int code = response.code;
            if (code != 0) {
                if (ServiceException.isServiceError(code)) {
                    throw new ServiceException(response.code);
                } else {
                    throw new ClssException(response.code);
                }
            }
        }

        public void downloadVisaReaderParam(com.pax.mposapi.model.ReaderParam visaBasicReaderParamInput)
                throws CommException2, ServiceException, ClssException, IOException {
            CommResponse response = new CommResponse();
            // Serialized and sent unchanged; errors are split as in the rest of this group.
            byte[] params = visaBasicReaderParamInput.serialize();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_INTEGRATE_DOWNLOAD_VISA_READER_PARAM, params, response, ClssManager.getBuffer());

            int code = response.code;
            if (code != 0) {
                if (ServiceException.isServiceError(code)) {
                    throw new ServiceException(response.code);
                } else {
                    throw new ClssException(response.code);
                }
            }
        }

        public void downloadMcReaderParam(com.pax.mposapi.model.McReaderParam mcReaderParamInput)
                throws CommException2, ServiceException, ClssException, IOException {
            CommResponse response = new CommResponse();
            // Serialized and sent unchanged; the reply carries only the code.
            byte[] params = mcReaderParamInput.serialize();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_INTEGRATE_DOWNLOAD_MC_READER_PARAM, params, response, ClssManager.getBuffer());

            int code = response.code;
            if (code != 0) {
                if (ServiceException.isServiceError(code)) {
                    throw new ServiceException(response.code);
                } else {
                    throw new ClssException(response.code);
                }
            }
        }

        public void downloadMcTermConfig(com.pax.mposapi.model.McTermConfig data)
                throws CommException2, ServiceException, ClssException, IOException {
            CommResponse response = new CommResponse();
            // Serialized and sent unchanged; the reply carries only the code.
            byte[] params = data.serialize();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_INTEGRATE_DOWNLOAD_MC_TERM_CONFIG, params, response, ClssManager.getBuffer());

            int code = response.code;
            if (code != 0) {
                if (ServiceException.isServiceError(code)) {
                    throw new ServiceException(response.code);
                } else {
                    throw new ClssException(response.code);
                }
            }
        }

        public void downloadVisaAidParam(com.pax.mposapi.model.VisaAidParam visaAidParamInput)
                throws CommException2, ServiceException, ClssException, IOException {
            CommResponse response = new CommResponse();
            // Serialized and sent unchanged; errors are split as in the rest of this group.
            byte[] params = visaAidParamInput.serialize();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_INTEGRATE_DOWNLOAD_VISA_AID_PARAM, params, response, ClssManager.getBuffer());

            int code = response.code;
            if (code != 0) {
                if (ServiceException.isServiceError(code)) {
                    throw new ServiceException(response.code);
                } else {
                    throw new ClssException(response.code);
                }
            }
        }

        public void downloadCapk(com.pax.mposapi.model.Capk capkInput)
                throws CommException2, ServiceException, ClssException, IOException {
            CommResponse response = new CommResponse();
            // Serialized and sent unchanged; the reply carries only the code.
            byte[] params = capkInput.serialize();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_INTEGRATE_DOWNLOAD_CAPK, params, response, ClssManager.getBuffer());

            int code = response.code;
            if (code != 0) {
                if (ServiceException.isServiceError(code)) {
                    throw new ServiceException(response.code);
                } else {
                    throw new ClssException(response.code);
                }
            }
        }

        public void deleteOneCapk(int index, byte[] rid)
                throws CommException2, ServiceException, ClssException, IOException {
            CommResponse response = new CommResponse();
            byte[] params = new byte[6];
            params[0] = (byte) index;
            // Same 6-byte layout as delCapk: one index byte then exactly 5 bytes of rid, so rid
            // must hold at least 5 bytes.
            System.arraycopy(rid, 0, params, 1, 5);
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_INTEGRATE_DELETE_ONE_CAPK, params, response, ClssManager.getBuffer());

            int code = response.code;
            if (code != 0) {
                if (ServiceException.isServiceError(code)) {
                    throw new ServiceException(response.code);
                } else {
                    throw new ClssException(response.code);
                }
            }
        }

        public void setTlv(com.pax.mposapi.model.TlvSetting[] tlvSettings)
                throws CommException2, ServiceException, ClssException, IOException {
            // The count is cast to byte and used for both the array size and the loop bound.
            byte tlvNum = (byte) tlvSettings.length;
            CommResponse response = new CommResponse();
            // Each setting takes a fixed TlvSetting.SIZE bytes, packed back to back with no count
            // or length prefix.
            byte[] params = new byte[tlvNum * TlvSetting.SIZE];

            for (int i = 0; i < tlvNum; i++) {
                // Setting i is copied to offset i * TlvSetting.SIZE; for 3 settings they occupy
                // slots 0, 1 and 2 of that width.
                System.arraycopy(tlvSettings[i].serialize(), 0, params, i * TlvSetting.SIZE, TlvSetting.SIZE);
            }

            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_INTEGRATE_SET_TLV, params, response, ClssManager.getBuffer());

            int code = response.code;
            if (code != 0) {
                if (ServiceException.isServiceError(code)) {
                    throw new ServiceException(response.code);
                } else {
                    throw new ClssException(response.code);
                }
            }
        }

        public void deleteOneAid(byte[] aid)
                throws CommException2, ServiceException, ClssException, IOException {
            CommResponse response = new CommResponse();
            // Length byte then AID bytes, as in deleteAidList; a 7-byte AID gives 8 bytes.
            byte[] params = new byte[aid.length + 1];
            params[0] = (byte) aid.length;
            System.arraycopy(aid, 0, params, 1, aid.length);
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_INTEGRATE_DELETE_ONE_AID, params, response, ClssManager.getBuffer());
            int code = response.code;
            if (code != 0) {
                if (ServiceException.isServiceError(code)) {
                    throw new ServiceException(response.code);
                } else {
                    throw new ClssException(response.code);
                }
            }
        }

        public ClssTransResult transWaveFinish(byte[] data)
                throws CommException2, ServiceException, ClssException, IOException {
            CommResponse response = new CommResponse();
            // The data is sent after a 2-byte length; 10 bytes of data give a 12-byte array with
            // the data at 2 to 11.
            byte[] params = new byte[data.length + 2];
            ByteUtils.writeShort((short) data.length, params, 0);
            System.arraycopy(data, 0, params, 2, data.length);
            ClssTransResult cti = new ClssTransResult();
            // As in transStart, an empty result is serialized only to size the copy from the
            // reply.
            byte[] dataCti = cti.serialize();
            ClssManager.getTransport(ClssManager.this).send(PedCommand.CLSS_INTEGRATE_TRASN_WAVE_FINISH, params, response, ClssManager.getBuffer());
            int code = response.code;
            if (code == 0) {
                // Copies exactly that many bytes from the shared buffer and deserializes them into
                // the returned object.
                System.arraycopy(ClssManager.getBuffer(), 0, dataCti, 0, dataCti.length);
                cti.deserialize(dataCti);
                return cti;
            } else {
                if (ServiceException.isServiceError(code)) {
                    throw new ServiceException(response.code);
                } else {
                    throw new ClssException(response.code);
                }
            }
        }
    }

    /**
     * Private so that instances come only from getInstance. The three command groups are built
     * after the transport so their methods can use it.
     */
    private ClssManager(Context context) {
        transport = CommLink.getInstance(context);

        entryCommands = new EntryCommands();
        pbocCommands = new PbocCommands();
        integrateCommands = new IntegrateCommands();
        // Overwrites the static settings field, which is why getSettings only works once an
        // instance exists.
        settings = ConfigManager.getInstance(context);
    }

    /**
     * Returns null until the first getInstance call has run the constructor.
     */
    public static ConfigManager getSettings() {
        return settings;
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument. The null check and creation are not synchronized.
     */
    static public ClssManager getInstance(Context context) {
        if (ClssManager.instance == null) {
            ClssManager.instance = new ClssManager(context);
        }
        return ClssManager.instance;
    }

    /**
     * Returns the shared array itself, so callers outside this class read and overwrite the same
     * bytes the commands use.
     */
    public static byte[] getBuffer() {
        return buffer;
    }

    /**
     * Reads a 4-byte length at offset 0 and returns that many bytes starting at offset 4.
     */
    private static byte[] readLengthPrefixedData() throws CommException2 {
        int outLen = ByteUtils.readInt(buffer, 0);
        // The length must be non-negative and at most 10236, the bytes left after the length
        // field; otherwise CommException2(-4) is thrown.
        if (outLen < 0 || outLen > buffer.length - 4) {
            throw new CommException2(-4);
        }
        byte[] data = new byte[outLen];
        // For a length of 20 this copies buffer[4] to buffer[23] into a new array.
        System.arraycopy(buffer, 4, data, 0, outLen);
        return data;
    }

    /**
     * Static accessor the inner classes use, passing ClssManager.this, to reach the private
     * transport.
     */
    public static CommLink getTransport(ClssManager clssManager) {
        return clssManager.transport;
    }
}
