package com.pax.mposapi;

import android.content.Context;

import com.pax.mposapi.comm.CommCommand;
import com.pax.mposapi.comm.CommLink;
import com.pax.mposapi.comm.CommResponse;
import com.pax.mposapi.model.KeyData;
import com.pax.mposapi.model.KeyValue;
import com.pax.mposapi.model.PinKey;
import com.pax.mposapi.model.RsaKey;
import com.pax.mposapi.util.ByteUtils;

import java.io.IOException;

/**
 * Pin Entry Device
 */
public class PedController {

    public class DesResult {
        /**
         * The output data. <br>
         * Length equals to that of input data rounded up to multiple of 8
         */
        public byte[] dataOut = null;
        /**
         * The computing KSN associated with the outputted DUKPT key
         */
        public byte[] ksn = null;

        public DesResult(int length) {
            dataOut = new byte[length];
            ksn = new byte[10];
        }
    }

    public class MacResult {
        /**
         * The 8-byte MAC
         */
        public byte[] mac = new byte[8];
        /**
         * The computing KSN associated with the outputted DUKPT key
         */
        public byte[] ksn = new byte[10];
    }

    public class RsaRecoverResult {
        /**
         * The recovered data
         */
        public byte[] recovered = null;
        /**
         * The 128 bytes following the recovered data in the response
         */
        public byte[] signature = null;

        public RsaRecoverResult(int length) {
            recovered = new byte[length];
            signature = new byte[128];
        }
    }

    public class PinBlockResult {
        /**
         * The 8-byte encrypted PIN Block
         */
        public byte[] pinBlock = new byte[8];
        /**
         * The computing KSN associated with the outputted DUKPT key
         */
        public byte[] ksn = new byte[10];
    }

    public static final byte KEY_SLOT_A = 4;
    public static final byte KEY_SLOT_B = 0;
    public static final byte KEY_SLOT_C = 1;
    public static final byte KEY_SLOT_D = 2;
    public static final byte KEY_SLOT_E = 3;

    public static final byte MODE_0 = 0;
    public static final byte MODE_1 = 1;

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;

    public static final byte USAGE_0 = 0;
    public static final byte USAGE_1 = 1;
    public static final byte USAGE_2 = 2;

    public static final byte FLAG_0 = 0;
    public static final byte FLAG_1 = 1;
    public static final byte FLAG_2 = 2;
    public static final byte FLAG_3 = 3;
    public static final byte SCOPE_0 = 0;
    public static final byte SCOPE_1 = 1;


    private static PedController instance;

    private final CommLink link;
    public Context context;

    /**
     * Keeps the shared link and the context, which later supplies ConfigManager for the timeout
     * changes.
     */
    private PedController(Context context) {
        link = CommLink.getInstance(context);
        this.context = context;
    }

    /**
     * Retrieve the singleton instance
     *
     * @return The singleton object
     */
    public static PedController getInstance(Context context) {

        // The singleton is created lazily with no locking. Later calls ignore their context
        // argument and reuse the first one.
        if (instance == null) {
            instance = new PedController(context);
        }
        return instance;
    }

    /**
     * Retrieve version string of Ped Module
     *
     * @return The string representing version
     * @throws IOException      Fail to communicate with VOS
     * @throws PedException     VOS responds failure
     * @throws CommException2   Fail to communicate with VOS
     */
    public String getVersion() throws IOException, PedException, CommException2 {

        // The reply is a length byte followed by up to 16 characters of version text.
        byte[] response = new byte[17];
        CommResponse resp = new CommResponse();


        link.send(CommCommand.PedCommand.PED_GET_VER,new byte[0],resp,response);


        //getting lightweight response code, construct exception from it
        if(resp.code != 0) {
            throw new PedException(resp.code);
        }


        // response[0] is the text length. A value above 16 would read past the buffer.
        return new String(response,1,response[0]);
    }

    /**
     * This function is intended to erase all the keys in the device.
     *
     * @throws IOException      Fail to communicate with VOS
     * @throws PedException     VOS responds failure
     * @throws CommException2   Fail to communicate with VOS
     */
    public void erase() throws IOException, PedException, CommException2 {

        CommResponse resp = new CommResponse();


        link.send(CommCommand.PedCommand.PED_ERASE,new byte[0],resp,new byte[0]);


        //getting lightweight response code, construct exception from it
        if(resp.code != 0) {
            throw new PedException(resp.code);
        }


        return;
    }

    /**
     * During the input PIN procedure in touch screen product, only the function key can be pressed and any other keys is regarded as invalid.
     *
     * @param flag
     *          - 0x00: Disable function key
     *          - 0x01: Enable function key
     * @throws IOException      Fail to communicate with VOS
     * @throws PedException     VOS responds failure
     * @throws CommException2   Fail to communicate with VOS
     */
    public void setFuncKey(byte flag) throws IOException, PedException, CommException2 {
        CommResponse resp = new CommResponse();
        // The request is the single flag byte.
        byte[] request = {flag};


        link.send(CommCommand.PedCommand.PED_SET_FUNCKEY,request,resp,new byte[0]);


        //getting lightweight response code, construct exception from it
        if(resp.code != 0) {
            throw new PedException(resp.code);
        }
        return;
    }

    /**
     * This function is used for obtaining the currently used KSN (10 bytes).
     *
     * @param keyId
     *          - 0 to 50:   Group (for even 10 which is for group index/10), for every group 10 indexes exist.<br/>
     *                  For example, <br/>
     *                  Group 0, index 0 to 9; <br/>
     *                  Group 1, index 0 to 9; <br/>
     *                  Group 2, index 0 to 9... <br/>
     *                  Each index is equivalent to a DUKPT key in that group
     * @throws IOException      Fail to communicate with VOS
     * @throws PedException     VOS responds failure
     * @throws CommException2   Fail to communicate with VOS
     */
    public byte[] getDukptKsn(byte keyId) throws IOException, PedException, CommException2 {
        // The KSN is always 10 bytes.
        byte[] response = new byte[10];
        CommResponse resp = new CommResponse();

        byte[] request = {keyId};


        link.send(CommCommand.PedCommand.PED_DUKPT_GET_KSN,request,resp,response);


        //getting lightweight response code, construct exception from it
        if(resp.code != 0) {
            throw new PedException(resp.code);
        }

        return response;
    }

    /**
     * Increase DUKPT KSN. This function is intended to increase the 21 (from right) bits count in last 3 bytes of KSN by 1. If 21 LSB bits
     * are all '1', then these bits will become '0'.
     *
     * @param keyId
     *          - 0 to 50:   Group (for even 10 which is for group index/10), for every group 10 indexes exist.<br/>
     *                  For example, <br/>
     *                  Group 0, index 0 to 9; <br/>
     *                  Group 1, index 0 to 9; <br/>
     *                  Group 2, index 0 to 9... <br/>
     *                  Each index is equivalent to a DUKPT key in that group
     * @throws IOException      Fail to communicate with VOS
     * @throws PedException     VOS responds failure
     * @throws CommException2   Fail to communicate with VOS
     * @see #getDukptKsn(byte)
     */
    public void increaseDukptKsn(byte keyId) throws IOException, PedException, CommException2 {

        CommResponse resp = new CommResponse();


        byte[] request = {keyId};


        link.send(CommCommand.PedCommand.PED_DUKPT_INCREASE_KSN,request,resp,new byte[0]);


        //getting lightweight response code, construct exception from it
        if(resp.code != 0) {
            throw new PedException(resp.code);
        }


        return;
    }

    /**
     * This function is used for data encryption and decryption
     *
     * @param keyId
     *          - 0 to 50:   Group (for even 10 which is for group index/10), for every group 10 indexes exist.<br/>
     *                  For example, <br/>
     *                  Group 0, index 0 to 9; <br/>
     *                  Group 1, index 0 to 9; <br/>
     *                  Group 2, index 0 to 9... <br/>
     *                  Each index is equivalent to a DUKPT key in that group
     * @param mode
     *          - {@link #MODE_0}: 2 keys Triple DES <br/>
     *          - {@link #MODE_1}: 3 keys Triple DES
     * @param ksn
     *          - 8-byte KSN
     * @param dataIn
     *          - The raw data
     * @param flag
     *          - {@link #FLAG_1}: encrypt by MAC Key, encrypt data <br/>
     *          - {@link #FLAG_2}: encrypt by DATA Key, encrypt data <br/>
     *          - {@link #FLAG_3}: encrypt by DATA Key, decrypt data
     * @return {@link DesResult}
     * @throws IOException      Fail to communicate with VOS
     * @throws PedException     VOS responds failure
     * @throws CommException2   Fail to communicate with VOS
     */
    public DesResult encryptDukptDes(byte keyId, byte mode, byte[] ksn, byte[] dataIn, byte flag) throws IOException, PedException, CommException2 {

        CommResponse resp = new CommResponse();


        // Rounds the input up to the next multiple of 8, the DES block size. For example, 13 bytes
        // gives (13 + 7) / 8 * 8 = 16, and 16 bytes stays 16.
        int desLen = (dataIn.length + 7) / 8 * 8;
        // Layout is keyId(1), mode(1), KSN(8), length(2), data, flag(1), so 13 bytes surround the
        // data. The data goes out unpadded; only the response is sized to the padded length.
        byte[] request = new byte[13 + dataIn.length];
        request[0] = keyId;
        request[1] = mode;
        // Only the first 8 bytes of ksn are sent, so the caller must pass at least 8 bytes.
        System.arraycopy(ksn, 0, request, 2, 8);
        // Length is big-endian in two bytes. For example, 300 bytes is sent as 0x01, 0x2C (1 * 256
        // + 44). Inputs of 65536 bytes or more do not fit this field.
        request[10] = (byte) (dataIn.length / 256);
        request[11] = (byte) (dataIn.length % 256);
        System.arraycopy(dataIn, 0, request, 12, dataIn.length);
        request[12 + dataIn.length] = flag;


        // Room for the 2-byte length prefix, the padded output and the 10-byte KSN. For 13 input
        // bytes that is 2 + 16 + 10 = 28.
        byte[] response = new byte[2 + desLen + 10];


        DesResult out = new DesResult(desLen);


        link.send(CommCommand.PedCommand.PED_DUKPT_DES,request,resp,response);



        //getting lightweight response code, construct exception from it
        if(resp.code != 0) {
            throw new PedException(resp.code);
        }


        // The length the device reports decides where the KSN starts. A value larger than desLen
        // would overrun out.dataOut.
        int lenDes = ByteUtils.readShort(response, 0);
        System.arraycopy(response, 2, out.dataOut, 0, lenDes);
        // The KSN follows the output data directly, so its offset depends on the reported length,
        // not on desLen.
        System.arraycopy(response, 2 + lenDes, out.ksn, 0, 10);

        return out;
    }

    /**
     * This function is used for calculating the MAC
     *
     * @param keyId
     *          - 0 to 50:   Group (for even 10 which is for group index/10), for every group 10 indexes exist.<br/>
     *                  For example, <br/>
     *                  Group 0, index 0 to 9; <br/>
     *                  Group 1, index 0 to 9; <br/>
     *                  Group 2, index 0 to 9... <br/>
     *                  Each index is equivalent to a DUKPT key in that group
     * @param dataIn
     *          - The raw data
     * @param flag
     *          - {@link #FLAG_0}: calculate MAC by ANSI X9.9 standard <br/>
     *          - {@link #FLAG_1}: calculate MAC by ANSI X9.19 Retail <br/>
     *          - {@link #FLAG_2}: calculate MAC by ECAT format; Length must be multiple of 8
     * @return {@link MacResult}
     * @throws IOException      Fail to communicate with VOS
     * @throws PedException     VOS responds failure
     * @throws CommException2   Fail to communicate with VOS
     */
    public MacResult getDukptMac(byte keyId, byte[] dataIn, byte flag) throws IOException, PedException, CommException2 {


        CommResponse resp = new CommResponse();


        // Layout is keyId(1), length(2, big-endian), data, flag(1).
        byte[] request = new byte[4 + dataIn.length];
        request[0] = keyId;
        request[1] = (byte) (dataIn.length / 256);
        request[2] = (byte) (dataIn.length % 256);
        System.arraycopy(dataIn, 0, request, 3, dataIn.length);
        request[3 + dataIn.length] = flag;


        // The response is an 8-byte MAC followed by the 10-byte KSN.
        byte[] response = new byte[18];


        MacResult out = new MacResult();


        link.send(CommCommand.PedCommand.PED_DUKPT_GET_MAC,request,resp,response);
        //getting lightweight response code, construct exception from it
        if(resp.code != 0) {
            throw new PedException(resp.code);
        }


        System.arraycopy(response, 0, out.mac, 0, 8);
        System.arraycopy(response, 8, out.ksn, 0, 10);
        return out;
    }

    /**
     * Write a TIK to device
     * @param keyId Key index, 1 byte
     * @param keyType {@link #TYPE_1} to {@link #TYPE_6}
     * @param keyLen Length of keyData in bytes: <br/>
     *    - 8: single length key <br/>
     *    - 16: double length key <br/>
     *    - 24: triple length key
     * @param keyData Key ciphertext, the specified key should be encrypted using master key
     * @param keyKsn 10-byte KSN associated with this key
     * @param keyValue Algorithm and kcv; encryption algorithm <br/>
     *    - byte0: 0:DES 1:3DES
     *    - byte1~3: kcv
     * @throws IOException      Fail to communicate with VOS
     * @throws PedException     VOS responds failure
     * @throws CommException2   Fail to communicate with VOS
     */
    public void writeTik(byte keyId, byte keyType, byte keyLen, byte[] keyData, byte[] keyKsn, KeyValue keyValue) throws IOException, PedException, CommException2 {


        CommResponse resp = new CommResponse();

        // This must be cleared before toBytes() so the TLV carries the full key value rather than
        // the KCV-only form. The caller's object is changed as a side effect.
        keyValue.kcvOnly = false;

        byte[] tlvData = keyValue.toBytes();

        // Layout is keyId, keyType, keyLen, key ciphertext, 10-byte KSN, then the KeyValue TLV.
        // keyLen is a signed byte, so values above 127 would give a negative size.
        byte[] request = new byte[2 + 1 + keyLen + 10 + tlvData.length];
        request[0] = keyId;
        request[1] = keyType;
        request[2] = keyLen;
        // Only keyLen bytes of keyData are copied, so keyData must hold at least that many. keyKsn
        // must hold at least 10 bytes.
        System.arraycopy(keyData, 0, request, 3, keyLen);
        System.arraycopy(keyKsn, 0, request, 3 + keyLen, 10);
        System.arraycopy(tlvData, 0, request, 3 + keyLen + 10, tlvData.length);


        link.send(CommCommand.PedCommand.PED_WRITE_TIK,request,resp,new byte[0]);


        //getting lightweight response code, construct exception from it
        if(resp.code != 0) {
            throw new PedException(resp.code);
        }


        return;
    }

    /**
     * The kcvOnly attribute is set to true by this function, and after the successful return, the input keyValue variable obtains the valid
     * KcvData value.
     * @param keyId Key index, 1 byte
     * @param keyType {@link #TYPE_1} to {@link #TYPE_6}
     * @param keyValue keyValue structure
     * @throws IOException      Fail to communicate with VOS
     * @throws PedException     VOS responds failure
     * @throws CommException2   Fail to communicate with VOS
     */
    public void getKcv(byte keyId, byte keyType, KeyValue keyValue) throws IOException, PedException, CommException2 {

        CommResponse resp = new CommResponse();


        // This is set before toBytes() so the request asks only for the check value. The caller's
        // keyValue keeps kcvOnly = true afterwards.
        keyValue.kcvOnly = true;

        byte[] tlvData = keyValue.toBytes();

        byte[] request = new byte[2 + tlvData.length];
        request[0] = keyId;
        request[1] = keyType;
        System.arraycopy(tlvData, 0, request, 2, tlvData.length);


        // The device returns 4 bytes, which are stored back into the caller's keyValue.
        byte[] response = new byte[4];

        link.send(CommCommand.PedCommand.PED_GET_KCV,request,resp,response);

        //getting lightweight response code, construct exception from it
        if(resp.code != 0) {
            throw new PedException(resp.code);
        }


        // The KCV is written only after a zero response code. On failure keyValue keeps its
        // previous KCV.
        keyValue.setKcv(response);
        return;
    }

    /**
     * This function is used for the RSA Key injection
     * @param keyId {@link #KEY_SLOT_A} to {@link #KEY_SLOT_E}
     * @param rsaKey {@link RsaKey}
     * @throws IOException      Fail to communicate with VOS
     * @throws PedException     VOS responds failure
     * @throws CommException2   Fail to communicate with VOS
     */
    public void writeRsaKey(byte keyId, RsaKey rsaKey) throws IOException, PedException, CommException2 {

        CommResponse resp = new CommResponse();


        // The request is the slot byte followed by the RSA key TLV as produced by RsaKey.
        byte[] tlvData = rsaKey.toBytes();

        byte[] request = new byte[1 + tlvData.length];
        request[0] = keyId;
        System.arraycopy(tlvData, 0, request, 1, tlvData.length);


        link.send(CommCommand.PedCommand.PED_WRITE_RSA_KEY,request,resp,new byte[0]);


        //getting lightweight response code, construct exception from it
        if(resp.code != 0) {
            throw new PedException(resp.code);
        }


        return;
    }

    /**
     * This function is used for the DES key injection.
     * @param keyData {@link KeyData}
     * @param keyValue keyValue structure
     * @throws IOException      Fail to communicate with VOS
     * @throws PedException     VOS responds failure
     * @throws CommException2   Fail to communicate with VOS
     */
    public void writeKey(KeyData keyData, KeyValue keyValue) throws IOException, PedException, CommException2 {

        CommResponse resp = new CommResponse();

        // The KCV TLV must describe the full key, not the KCV-only query form used by getKcv. The
        // caller's object is changed here.
        keyValue.kcvOnly = false;
        byte[] tlvData = keyData.toBytes();
        byte[] tlvKcv = keyValue.toBytes();
        // The key TLV comes first and the KCV TLV directly after it, with no separator or length
        // prefix between them.
        byte[] request = new byte[tlvData.length + tlvKcv.length];
        System.arraycopy(tlvData, 0, request, 0, tlvData.length);
        System.arraycopy(tlvKcv, 0, request, tlvData.length, tlvKcv.length);


        link.send(CommCommand.PedCommand.PED_WRITE_KEY,request,resp,new byte[0]);


        //getting lightweight response code, construct exception from it
        if(resp.code != 0) {
            throw new PedException(resp.code);
        }



        return;
    }

    /**
     * This function is used for offline plain text PIN verification.
     * @param scope Range of verification PIN data <br/>
     *              - {@link #SCOPE_0}: the range of verification PIN data is EMV protocol <br/>
     *              - {@link #SCOPE_1}: the range of verification PIN data is full data
     * @param code String to be displayed
     * @param mode Display mode <br/>
     *              - {@link #MODE_0}: centered <br/>
     *              - {@link #MODE_1}: upshift <br/>
     * @param timeout PIN entry timeout, also added to the communication timeout for this call
     * @return sw1+sw2: 2 bytes
     * @throws IOException      Fail to communicate with VOS
     * @throws PedException     VOS responds failure
     * @throws CommException2   Fail to communicate with VOS
     */
    public byte[] verifyPlainPin(byte scope, String code, byte mode, int timeout) throws IOException, PedException, CommException2 {

        CommResponse resp = new CommResponse();


        // This uses the platform default charset. The byte count, not the character count, goes
        // into the one-byte length field, so more than 255 bytes will not fit.
        byte[] codeBytes = code.getBytes();
        // Layout is scope(1), code length(1), code bytes, mode(1), timeout(4).
        byte[] request = new byte[2 + codeBytes.length + 1 + 4];
        request[0] = scope;
        request[1] = (byte) codeBytes.length;
        System.arraycopy(codeBytes, 0, request, 2, codeBytes.length);
        request[2 + codeBytes.length] = mode;
        // The timeout is written big-endian. For example, 30000 becomes 0x00, 0x00, 0x75, 0x30.
        request[2 + codeBytes.length + 1] = (byte) (timeout >> 24);
        request[2 + codeBytes.length + 2] = (byte) (timeout >> 16);
        request[2 + codeBytes.length + 3] = (byte) (timeout >> 8);
        request[2 + codeBytes.length + 4] = (byte) timeout;


        // The link timeout is stretched by the PIN-entry timeout, because the device does not
        // answer until the user finishes or the entry times out.
        ConfigManager config = ConfigManager.getInstance(context);
        int originTimeout = config.timeout;
        config.timeout = originTimeout + timeout;
        byte[] sw = new byte[2];
        try {
            link.send(CommCommand.PedCommand.PED_ICC_VERIFY_PLAIN_PIN,request,resp,sw);


            //getting lightweight response code, construct exception from it
            if(resp.code != 0) {
                throw new PedException(resp.code);
            }
        } finally {
            // This restores the shared timeout even when send or the response check throws, so
            // later calls are not left with the longer timeout.
            config.timeout = originTimeout;
        }




        return sw;
    }

    /**
     * This function is used for offline cipher text PIN verification.
     * @param scope Range of verification PIN data <br/>
     *              - {@link #SCOPE_0}: the range of verification PIN data is EMV protocol <br/>
     *              - {@link #SCOPE_1}: the range of verification PIN data is full data
     * @param code String to be displayed
     * @param rsaKey {@link PinKey}
     * @param mode Display mode <br/>
     *              - {@link #MODE_0}: centered <br/>
     *              - {@link #MODE_1}: upshift <br/>
     * @param timeout PIN entry timeout, also added to the communication timeout for this call
     * @return sw1+sw2: 2 bytes
     * @throws IOException      Fail to communicate with VOS
     * @throws PedException     VOS responds failure
     * @throws CommException2   Fail to communicate with VOS
     */
    public byte[] verifyCipherPin(byte scope, String code, PinKey rsaKey, byte mode, int timeout) throws IOException, PedException, CommException2 {

        CommResponse resp = new CommResponse();


        byte[] codeBytes = code.getBytes();
        // The PinKey block is assumed to be 277 bytes. The trailing offsets use rsaBytes.length,
        // so a longer block would run past the end of the array.
        byte[] request = new byte[2 + codeBytes.length + PinKey.SIZE + 1 + 4];
        request[0] = scope;
        request[1] = (byte) codeBytes.length;
        System.arraycopy(codeBytes, 0, request, 2, codeBytes.length);
        byte[] rsaBytes = rsaKey.toBytes();
        // The PinKey bytes sit between the display string and the mode byte.
        System.arraycopy(rsaBytes, 0, request, 2 + codeBytes.length, rsaBytes.length);
        request[2 + codeBytes.length + rsaBytes.length] = mode;

        request[2 + codeBytes.length + rsaBytes.length + 1] = (byte) (timeout >> 24);
        request[2 + codeBytes.length + rsaBytes.length + 2] = (byte) (timeout >> 16);
        request[2 + codeBytes.length + rsaBytes.length + 3] = (byte) (timeout >> 8);
        request[2 + codeBytes.length + rsaBytes.length + 4] = (byte) timeout;


        ConfigManager config = ConfigManager.getInstance(context);
        int originTimeout = config.timeout;
        config.timeout = originTimeout + timeout;
        byte[] sw = new byte[2];
        try {
            link.send(CommCommand.PedCommand.PED_ICC_VERIFY_CIPHER_PIN,request,resp,sw);


            //getting lightweight response code, construct exception from it
            if(resp.code != 0) {
                throw new PedException(resp.code);
            }
        } finally {
            // Restores the original timeout on every exit path, including exceptions.
            config.timeout = originTimeout;
        }



        return sw;
    }

    /**
     * Retrieve the PIN Block. After calling this function, system will prompt to enter the PIN on the touch screen. <br/>
     * <p>
     * If system arrives at a valid PIN length, then the confirmation can be given by the system automatically or by the <i>ENTER</i> Key.
     *
     * @param scope    PAN and random number are volumes of bytes: <br/>
     *                  - {@link #SCOPE_0}
     * @param code      String to be displayed
     * @param pan       Primary Account Number, should be 12 digits length, not include check digit.
     *                  NULL indicates that there is no PAN.
     * @param pinMode   The display mode of PIN block on touch screen: <br/>
     *                  - {@link #MODE_0}: centered <br/>
     *                  - {@link #MODE_1}: upshift <br/>
     * @param timeout   Max interval for prompting for PIN, also added to the communication timeout for this call
     * @return The 8-byte PIN Block
     * @throws IOException      Fail to communicate with VOS
     * @throws PedException     VOS responds failure
     * @throws CommException2   Fail to communicate with VOS
     */
    public byte[] getPinMs(byte scope, String code, byte[] pan, byte pinMode, int timeout) throws IOException, PedException, CommException2 {

        CommResponse resp = new CommResponse();


        byte[] codeBytes = code.getBytes();


        // A null pan is sent as a zero length with no PAN bytes. The cast keeps only the low 8
        // bits of the PAN length.
        Byte lenPan;
        if (pan == null) {
            lenPan = 0;
        }
        else {
            lenPan = (byte) pan.length;
        }

        // Layout is scope(1), code length(1), code, PAN length(1), PAN, pinMode(1), timeout(4).
        byte[] request = new byte[2 + codeBytes.length + 1 + lenPan + 1 + 4];
        request[0] = scope;
        request[1] = (byte) codeBytes.length;
        System.arraycopy(codeBytes, 0, request, 2, codeBytes.length);
        request[2 + codeBytes.length] = lenPan;
        // No PAN bytes are copied when pan is null; the zero length byte alone marks the absence.
        if (pan != null) {
            System.arraycopy(pan, 0, request, 2 + codeBytes.length + 1, lenPan);
        }

        request[2 + codeBytes.length + 1 + lenPan] = pinMode;


        request[2 + codeBytes.length + 1 + lenPan + 1] = (byte) (timeout >> 24);
        request[2 + codeBytes.length + 1 + lenPan + 2] = (byte) (timeout >> 16);
        request[2 + codeBytes.length + 1 + lenPan + 3] = (byte) (timeout >> 8);
        request[2 + codeBytes.length + 1 + lenPan + 4] = (byte) timeout;


        ConfigManager config = ConfigManager.getInstance(context);
        int originTimeout = config.timeout;
        // The wait is extended by the PIN prompt time, because the reply only comes after PIN
        // entry.
        config.timeout = originTimeout + timeout;
        byte[] response = new byte[8];
        try {
            link.send(CommCommand.PedCommand.PED_MS_GET_PIN,request,resp,response);

            //getting lightweight response code, construct exception from it
            if(resp.code != 0) {
                throw new PedException(resp.code);
            }
        } finally {
            // Restored in finally, so a failed or timed-out entry does not leave the longer
            // timeout behind.
            config.timeout = originTimeout;
        }



        return response;
    }

    /**
     * This function is used for calculating the MAC.
     * @param scope Reserved
     * @param input The raw data
     * @param lenIn Data length
     * @param mode CBC <br/>
     *              - {@link #MODE_0}: calculate MAC by ANSI X9.9 standard  <br/>
     *              - {@link #MODE_1}: calculate MAC by ANSI X9.19 Retail
     * @return The 8-byte MAC
     * @throws IOException      Fail to communicate with VOS
     * @throws PedException     VOS responds failure
     * @throws CommException2   Fail to communicate with VOS
     */
    public byte[] getMsMac(byte scope, byte[] input, int lenIn, byte mode) throws IOException, PedException, CommException2 {

        CommResponse resp = new CommResponse();


        // Layout is scope(1), length(2, big-endian), data, mode(1). input must hold at least lenIn
        // bytes.
        byte[] request = new byte[4 + lenIn];
        request[0] = scope;
        request[1] = (byte) (lenIn / 256);
        request[2] = (byte) (lenIn % 256);
        System.arraycopy(input, 0, request, 3, lenIn);
        request[3 + lenIn] = mode;


        byte[] response = new byte[8];


        link.send(CommCommand.PedCommand.PED_MS_GET_MAC,request,resp,response);


        //getting lightweight response code, construct exception from it
        if(resp.code != 0) {
            throw new PedException(resp.code);
        }



        return response;
    }

    /**
     * Retrieve a DUKPT-encrypted PIN Block.
     * @param scope <b>PAN</b> and <b>random</b> number are volumes of bytes: <br/>
     *              - {@link #SCOPE_0}
     * @param code String to be displayed
     * @param pan Primary Account Number, should be 12 digits length, not includes check digit <b>OR NULL</b> to indicate that there is no PAN
     * @param pinMode <b>PIN</b> block <br/>
     *                  -  {@link #MODE_0}: ISO9564-1 (ANSI x9.8) format 0 <br/>
     *                  -  {@link #MODE_1}: ANSI x9.8 format 0
     * @param timeout Max interval for prompting for PIN, also added to the communication timeout for this call
     * @return {@link PinBlockResult}
     * @throws IOException      Fail to communicate with VOS
     * @throws PedException     VOS responds failure
     * @throws CommException2   Fail to communicate with VOS
     */
    public PinBlockResult getDukptPin(byte scope, String code, byte[] pan, byte pinMode, int timeout) throws IOException, PedException, CommException2 {

        CommResponse resp = new CommResponse();


        // As in getPinMs, a null pan becomes a zero-length field with no PAN bytes.
        Byte lenPan;
        if (pan == null) {
            lenPan = 0;
        }
        else {
            lenPan = (byte) pan.length;
        }


        byte[] codeBytes = code.getBytes();
        byte[] request = new byte[2 + codeBytes.length + 1 + lenPan + 1 + 4];
        request[0] = scope;
        request[1] = (byte) codeBytes.length;
        System.arraycopy(codeBytes, 0, request, 2, codeBytes.length);
        request[2 + codeBytes.length] = lenPan;
        if (pan != null) {
            System.arraycopy(pan, 0, request, 2 + codeBytes.length + 1, lenPan);
        }

        request[2 + codeBytes.length + 1 + lenPan] = pinMode;

        request[2 + codeBytes.length + 1 + lenPan + 1] = (byte) (timeout >> 24);
        request[2 + codeBytes.length + 1 + lenPan + 2] = (byte) (timeout >> 16);
        request[2 + codeBytes.length + 1 + lenPan + 3] = (byte) (timeout >> 8);
        request[2 + codeBytes.length + 1 + lenPan + 4] = (byte) timeout;


        // The response is the 8-byte encrypted PIN block followed by the 10-byte KSN.
        byte[] response = new byte[18];


        ConfigManager config = ConfigManager.getInstance(context);
        int originTimeout = config.timeout;
        config.timeout = originTimeout + timeout;
        // The result is created before the call so it can be filled inside the try block. It is
        // returned only if no exception escapes.
        PinBlockResult result = new PinBlockResult();
        try {
            link.send(CommCommand.PedCommand.PED_DUKPT_GET_PIN,request,resp,response);


            //getting lightweight response code, construct exception from it
            if(resp.code != 0) {
                throw new PedException(resp.code);
            }


            // Copied inside the try block, so the timeout is restored only after the result is
            // extracted.
            System.arraycopy(response, 0, result.pinBlock, 0, 8);
            System.arraycopy(response, 8, result.ksn, 0, 10);
        } finally {
            // This runs on every exit, so the shared timeout never keeps the PIN-entry extension.
            config.timeout = originTimeout;
        }



        return result;
    }

    /**
     * This function is used to perform RSA operation with a pair of RSA key
     * @param keyId {@link #KEY_SLOT_A} / {@link #KEY_SLOT_B}
     * @param cipherIn The data for encryption and decryption
     * @return {@link RsaRecoverResult}
     * @throws IOException      Fail to communicate with VOS
     * @throws PedException     VOS responds failure, or the response length does not match the input
     * @throws CommException2   Fail to communicate with VOS
     */
    public RsaRecoverResult rsaRecover(byte keyId, byte[] cipherIn) throws IOException, PedException, CommException2 {

        CommResponse resp = new CommResponse();


        // Layout is keyId(1), 4-byte big-endian length, then the input data.
        byte[] request = new byte[5 + cipherIn.length];
        request[0] = keyId;
        request[1] = (byte) (cipherIn.length >>> 24);
        request[2] = (byte) (cipherIn.length >>> 16);
        request[3] = (byte) (cipherIn.length >>> 8);
        request[4] = (byte) (cipherIn.length & 0xff);
        System.arraycopy(cipherIn, 0, request, 5, cipherIn.length);


        // Buffer for up to 512 bytes of recovered data plus the 128 trailing bytes. Inputs longer
        // than 512 bytes cannot be received in full.
        byte[] response = new byte[512 + 128];


        RsaRecoverResult result = new RsaRecoverResult(cipherIn.length);


        // The returned length is needed because the check below compares it against the input
        // size.
        int respLen = link.send(CommCommand.PedCommand.PED_RSA_RECOVER,request,resp,response);


        //getting lightweight response code, construct exception from it
        if(resp.code != 0 || respLen - 128 != cipherIn.length) {
            throw new PedException(resp.code);
        }



        System.arraycopy(response, 0, result.recovered, 0, cipherIn.length);
        // The 128 trailing bytes start immediately after the recovered data.
        System.arraycopy(response, cipherIn.length, result.signature, 0, 128);

        return result;
    }

    /**
     * This function is used for DES calculation on data padded to a multiple of 8 bytes.
     * @param keyId Logical number of the key used, 0~50
     * @param input The raw data
     * @param lenIn Data length
     * @param flag The same as the DES encryption flag <br/>
     *             - {@link #FLAG_1} encrypt by MAC key, encrypt data <br/>
     *             - {@link #FLAG_2} encrypt by DATA key, encrypt data <br/>
     *             - {@link #FLAG_3} encrypt by DATA key, decrypt data
     * @return the calculated data
     * @throws CommException2
     * @throws IOException
     * @throws PedException
     */
    public byte[] calcMsDes(byte keyId, byte[] input, int lenIn, byte flag) throws CommException2, IOException, PedException {


        CommResponse resp = new CommResponse();
        // Pads the length to whole DES blocks. For example, lenIn 10 gives 16.
        int lenDes = (lenIn + 7) / 8 * 8;


        // Sized for the padded length. The bytes past lenIn stay zero from array initialisation,
        // so the device receives zero padding.
        byte[] request = new byte[4 + lenDes];
        request[0] = keyId;
        // Unlike encryptDukptDes, this sends the padded length, not lenIn.
        request[1] = (byte) (lenDes / 256);
        request[2] = (byte) (lenDes % 256);
        System.arraycopy(input, 0, request, 3, lenIn);
        request[3 + lenDes] = flag;

        byte[] response = new byte[2 + lenDes];


        link.send(CommCommand.PedCommand.PED_MS_CALC_DES,request,resp,response);


        //getting lightweight response code, construct exception from it
        if(resp.code != 0) {
            throw new PedException(resp.code);
        }


        // The device must echo the padded length. Anything else is treated as a malformed reply
        // and raises an unchecked exception.
        if (ByteUtils.readShort(response, 0) != lenDes)
            throw new RuntimeException("Invalid resp len for des calculation");

        byte[] outData = new byte[lenDes];
        System.arraycopy(response, 2, outData, 0, lenDes);
        return outData;
    }

    /**
     * Sends the given key tag data to the device.
     */
    public void setKeyTag(byte[] autoList) throws CommException2, PedException, IOException {


        CommResponse resp = new CommResponse();


        // autoList is sent as the whole request payload, unchanged, with no framing added here.
        link.send(CommCommand.PedCommand.PED_SET_KEY_TAG,autoList,resp,new byte[0]);


        //getting lightweight response code, construct exception from it
        if(resp.code != 0)
            throw new PedException(resp.code);



        return;
    }
}
