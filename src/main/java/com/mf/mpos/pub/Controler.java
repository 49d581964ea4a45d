package com.mf.mpos.pub;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.dorvafen.message.MessageComm;
import com.dorvafen.message.MessageRequest;
import com.dorvafen.message.MessageResponse;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.CalPinResult;
import com.mf.mpos.pub.result.CommResult;
import com.mf.mpos.pub.result.ConnectPosResult;
import com.mf.mpos.pub.result.EmvDealOnlineRspResult;
import com.mf.mpos.pub.result.GetCSwiperKsnResult;
import com.mf.mpos.pub.result.GetDateTimeResult;
import com.mf.mpos.pub.result.GetDeviceParamsResult;
import com.mf.mpos.pub.result.GetEmvDataResult;
import com.mf.mpos.pub.result.GetEmvICDataResult;
import com.mf.mpos.pub.result.GetTusnInfoResult;
import com.mf.mpos.pub.result.ICAidManageResult;
import com.mf.mpos.pub.result.ICPublicKeyManageResult;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.pub.result.LoadMainKeyResult;
import com.mf.mpos.pub.result.LoadWorkKeyResult;
import com.mf.mpos.pub.result.OpenCardReaderResult;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.pub.result.ReadMagcardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.pub.result.SetDeviceParamsResult;
import com.mf.mpos.pub.result.StartEmvResult;
import com.mf.mpos.pub.result.UpdatePosResult;
import com.mf.mpos.util.Misc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The MF reader's commands, one blocking static method each: build the request, exchange it
 * through MessageComm and read the reply into a result. Command codes and payloads (requests
 * after the arrow's left side, replies on its right; "field" = 2-byte BCD length then bytes,
 * amounts = 6 BCD bytes):
 * <pre>
 * 0x1D00 ResetPos          -
 * 0x1D01 ReadPosInfo(2)    - : field sn, field posVer, field dataVer, field customInfo, byte battery, byte key state
 * 0x1D03 GetCSwiperKsn     - : field sn, field padid
 * 0x1D04 GetDatetime       - : 14 chars yyyyMMddHHmmss
 * 0x1D05 SetDatetime       14 chars
 * 0x1D06 GetDeviceParams   - : byte ok, field params
 * 0x1D07 SetDeviceParams   field params : byte ok
 * 0x1D08 SetDevParams      field connect info
 * 0x1D09 GetTusnInfo       field pan : TLV (GetTusnInfoResult.Tag)
 * 0x1D0A ShowBitMap        byte align, byte type, field image
 * 0x1D0B UpdatePos         fixed 4 total, fixed 4 offset, field block : byte code, byte finished
 * 0x8001 OpenCardReader    field title, amount, byte timeout, byte card kinds, field extra, field random : byte card type
 * 0x8002 ReadMagcard       byte tracks, byte mask : field pan, 2 expiry, 3 service code, field track2, field track3, byte len2, byte len3, 4 random
 * 0x8003 StartEmv          amount, other amount, byte type, byte e-cash, byte flow, byte force online : byte result
 * 0x8004 GetEmvData        byte encrypted, field tags : field TLV, 4 random
 * 0x8009 ReadCard          ReadCardParam.setMessageSend : TLV (ReadCardResult.Tag)
 * 0x800B GetEmvICData      - : field 5A, field 5F34, field 5F24, field 57, 4 random
 * 0x800C EmvDealOnlineRsp  byte approved, field host data : byte result
 * 0x800E EndEmv            -
 * 0x1A01 InputPin          byte max length, byte timeout, field pan : byte how it ended, byte digits, 8 PIN block
 * 0x1A02 CalPin            field pin, field pan : 8 PIN block
 * 0x1A03 LoadMainKey       byte encryption, byte index, byte type, field key1, field key2, field check : byte ok, field check value
 * 0x1A04 LoadWorkKey       byte index, byte type, byte key id, field key1, field key2, field check : byte ok
 * 0x1A05 CalMac            byte algorithm, field data : 8 MAC, 4 random
 * 0x1A06 ICAidManage       byte action, field AID TLV
 * 0x1A07 ICPublicKeyManage byte action, field CA-key TLV
 * 0x1A08 Get59dataPI       field pan : field data
 * </pre>
 * The reader also sends events: 0x800A step (ReadCard progress) and 0x9015 wait events.
 */
public class Controler {

    private static final String TAG = "Controler";

    public static final int CMD_RESET = 0x1D00;
    public static final int CMD_READPOSINFO = 0x1D01;
    public static final int CMD_READPOSINFO2 = 0x1D02;
    public static final int CMD_GETKSN = 0x1D03;
    public static final int CMD_GETDATETIME = 0x1D04;
    public static final int CMD_SETDATETIME = 0x1D05;
    public static final int CMD_GETPARAMS = 0x1D06;
    public static final int CMD_SETPARAMS = 0x1D07;
    public static final int CMD_SETDEVPARAMS = 0x1D08;
    public static final int CMD_GETTUSN = 0x1D09;
    public static final int CMD_SHOWBITMAP = 0x1D0A;
    public static final int CMD_UPDATE = 0x1D0B;
    public static final int CMD_OPENCARDREADER = 0x8001;
    public static final int CMD_READMAGCARD = 0x8002;
    public static final int CMD_STARTEMV = 0x8003;
    public static final int CMD_GETEMVDATA = 0x8004;
    public static final int CMD_READCARD = 0x8009;
    public static final int CMD_GETEMVICDATA = 0x800B;
    public static final int CMD_EMVONLINERSP = 0x800C;
    public static final int CMD_ENDEMV = 0x800E;
    public static final int CMD_INPUTPIN = 0x1A01;
    public static final int CMD_CALPIN = 0x1A02;
    public static final int CMD_LOADMAINKEY = 0x1A03;
    public static final int CMD_LOADWORKKEY = 0x1A04;
    public static final int CMD_CALMAC = 0x1A05;
    public static final int CMD_AIDMANAGE = 0x1A06;
    public static final int CMD_CAPKMANAGE = 0x1A07;
    public static final int CMD_GET59 = 0x1A08;

    /**
     * Told when a paired reader's link comes up or drops.
     */
    public interface IControlerListener {
        void device_Plugin(String address);

        void device_Plugout(String address);
    }

    /**
     * Told of each "MP-" reader that Bluetooth discovery finds.
     */
    public interface ISearchDevListener {
        void onSearchDev(BluetoothDevice device);
    }

    /**
     * Told of the reader's wait events (command, parameter).
     */
    public interface IWaitEventListener {
        void onEvent(int cmd, int param);
    }

    /**
     * These listeners are static, so every caller in the process shares them.
     */
    public static IControlerListener listener = null;
    public static ISearchDevListener searchDev = null;
    public static ReadCardParam.onStepListener onstep = null;
    public static IWaitEventListener waitEvnet = null;
    public static Locale locale = Locale.ENGLISH;
    /**
     * The maker id the adapter passes to Init; ReadCard sends it to the reader.
     */
    public static byte s_nManufacturerID = 0;
    public static boolean openlog = false;

    public static String SDKVer() {
        return "MF-MPOS 2.0.0";
    }

    public static void openlog(boolean open) {
        openlog = open;
    }

    public static void Init(Context context, CommEnum.CONNECTMODE mode) {
        Init(context, mode, 0);
    }

    public static void Init(Context context, CommEnum.CONNECTMODE mode, int manufacturerId) {
        // Only the low 8 bits of the id are kept.
        s_nManufacturerID = (byte) manufacturerId;
        MessageComm.init(context, mode);
    }

    public static CommEnum.CONNECTMODE GetMode() {
        return MessageComm.getConnectMode();
    }

    /**
     * Opens the link. A bare Bluetooth address is turned into the "mac=" connect info the
     * Bluetooth channel reads.
     */
    public static ConnectPosResult connectPos(String address) {
        ConnectPosResult ret = new ConnectPosResult();
        String info = address;
        // Connect info that already contains "=" is passed through unchanged, and so is every
        // address in audio mode. Null also passes through as it is.
        if (address != null && !address.contains("=") && GetMode() != CommEnum.CONNECTMODE.AUDIO) {
            info = "mac=" + address;
        }
        ret.bConnected = MessageComm.connect(info);
        if (!ret.bConnected) {
            ret.commResult = CommEnum.COMMRET.CONNFAIL;
            // The message carries the address as the caller gave it, not the built connect info.
            ret.errmsg = CommEnum.COMMRET.CONNFAIL.toDisplayName() + ": " + address;
        }
        Log.d(TAG, "connectPos " + address + " " + ret.bConnected);
        return ret;
    }

    public static boolean posConnected() {
        return MessageComm.isConnected();
    }

    public static void disconnectPos() {
        MessageComm.disconnect();
    }

    public static void Destory() {
        disconnectPos();
        MessageComm.destroy();
    }

    /**
     * Ends the exchange waiting for a reply; MessageComm then resets the reader.
     */
    public static void CancelComm() {
        MessageComm.setCancelled(true);
    }

    public static void ResetPos() {
        // Waits at most 3 s, and the reply is ignored.
        MessageComm.transact(new MessageRequest(CMD_RESET), 3000);
    }

    public static void stopSearchDev() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
    }

    /**
     * Pads the decimal digits with '0' to 12 characters and packs them two per byte into the
     * 6-byte BCD amount the reader expects. For example, 1234 becomes "000000001234", sent as 00
     * 00 00 00 12 34. Only the first 12 characters are converted, so keep amounts at 12 digits or
     * fewer.
     */
    private static byte[] amount(long value) {
        return Misc.asc2hex(Misc.fillstr(String.valueOf(value), "0", 12, 0), 0, 12, 0);
    }

    public static ReadPosInfoResult ReadPosInfo() {
        return readPosInfo(CMD_READPOSINFO);
    }

    public static ReadPosInfoResult ReadPosInfo2() {
        return readPosInfo(CMD_READPOSINFO2);
    }

    private static ReadPosInfoResult readPosInfo(int cmd) {
        ReadPosInfoResult ret = new ReadPosInfoResult();
        // Fields are read in reply order, so the order of these reads must match the layout in the
        // class comment.
        MessageResponse rsp = MessageComm.transact(new MessageRequest(cmd));
        ret.commResult = rsp.getCommResult();
        if (ret.commResult == CommEnum.COMMRET.NOERROR) {
            ret.sn = rsp.readField(false);
            ret.posVer = rsp.readField(false);
            ret.dataVer = rsp.readField(false);
            ret.customInfo = rsp.readField(false);
            ret.btype = rsp.readByte();
            // The last byte is the reader's key state, mapped through UpayPub.
            ret.initStatus = UpayPub.convertPosStatus(rsp.readByte());
        }
        return ret;
    }

    public static GetCSwiperKsnResult GetCSwiperKsn() {
        GetCSwiperKsnResult ret = new GetCSwiperKsnResult();
        MessageResponse rsp = MessageComm.transact(new MessageRequest(CMD_GETKSN));
        ret.commResult = rsp.getCommResult();
        if (ret.commResult == CommEnum.COMMRET.NOERROR) {
            ret.sn = rsp.readField(false);
            ret.padid = rsp.readField(false);
        }
        return ret;
    }

    public static GetTusnInfoResult GetTusnInfo(String pan) {
        GetTusnInfoResult ret = new GetTusnInfoResult();
        MessageRequest req = new MessageRequest(CMD_GETTUSN);
        // A null PAN is sent as an empty field.
        req.appendField(pan == null ? "" : pan);
        ret.loadFromMessageRecv(MessageComm.transact(req));
        return ret;
    }

    public static GetDateTimeResult GetDatetime() {
        GetDateTimeResult ret = new GetDateTimeResult();
        MessageResponse rsp = MessageComm.transact(new MessageRequest(CMD_GETDATETIME));
        ret.commResult = rsp.getCommResult();
        if (ret.commResult == CommEnum.COMMRET.NOERROR) {
            // Reads exactly 14 characters, yyyyMMddHHmmss.
            ret.datetime = rsp.readFixedString(14);
        }
        return ret;
    }

    /**
     * datetime: yyyyMMddHHmmss.
     */
    public static CommResult SetDatetime(String datetime, int timeout) {
        CommResult ret = new CommResult();
        MessageRequest req = new MessageRequest(CMD_SETDATETIME);
        // Sent without a length prefix, so the reader takes exactly 14 characters.
        req.appendString(datetime);
        ret.commResult = MessageComm.transact(req, timeout).getCommResult();
        return ret;
    }

    public static GetDeviceParamsResult GetDeviceParams() {
        GetDeviceParamsResult ret = new GetDeviceParamsResult();
        MessageResponse rsp = MessageComm.transact(new MessageRequest(CMD_GETPARAMS));
        ret.commResult = rsp.getCommResult();
        if (ret.commResult == CommEnum.COMMRET.NOERROR) {
            // Only 1 counts as success.
            ret.bsucc = rsp.readByte() == 1;
            ret.params = rsp.readField(false);
        }
        return ret;
    }

    public static SetDeviceParamsResult SetDeviceParams(String params) {
        SetDeviceParamsResult ret = new SetDeviceParamsResult();
        MessageRequest req = new MessageRequest(CMD_SETPARAMS);
        req.appendField(params);
        MessageResponse rsp = MessageComm.transact(req);
        ret.commResult = rsp.getCommResult();
        if (ret.commResult == CommEnum.COMMRET.NOERROR) {
            ret.bsucc = rsp.readByte() == 1;
        }
        return ret;
    }

    /**
     * Sends the audio link's tuning values (the connect-info string) to the reader.
     */
    public static CommResult SetDevParams(String info, int timeout) {
        CommResult ret = new CommResult();
        MessageRequest req = new MessageRequest(CMD_SETDEVPARAMS);
        req.appendField(info);
        ret.commResult = MessageComm.transact(req, timeout).getCommResult();
        return ret;
    }

    public static OpenCardReaderResult OpenCardReader(String title, long amount, int timeout,
                                                      CommEnum.OPENCARDTYPE type, String extra) {
        return OpenCardReader(title, amount, timeout, type, extra, "");
    }

    public static OpenCardReaderResult OpenCardReader(String title, long amount, int timeout,
                                                      CommEnum.OPENCARDTYPE type, String extra, String random) {
        OpenCardReaderResult ret = new OpenCardReaderResult();
        MessageRequest req = new MessageRequest(CMD_OPENCARDREADER);
        req.appendField(title == null ? "" : title);
        req.appendFixedBytes(amount(amount), 6);
        // The timeout goes to the reader in seconds as a single byte, so it must stay within
        // 0..255 to mean the same on both sides.
        req.appendByte((byte) timeout);
        req.appendByte(type.toByte());
        req.appendField(extra == null ? "" : extra);
        req.appendField(random == null ? "" : random);
        // The host waits 5 s longer than the reader, so the reader's own timeout reply can still
        // arrive. For example, 60 s gives 65000 ms.
        MessageResponse rsp = MessageComm.transact(req, (timeout + 5) * 1000);
        ret.commResult = rsp.getCommResult();
        if (ret.commResult == CommEnum.COMMRET.NOERROR) {
            ret.cardType = CommEnum.SWIPECARDTYPE.fromByte(rsp.readByte());
        }
        return ret;
    }

    public static ReadMagcardResult ReadMagcard(CommEnum.READCARDTRACK track, CommEnum.PANMASK mask) {
        ReadMagcardResult ret = new ReadMagcardResult();
        MessageRequest req = new MessageRequest(CMD_READMAGCARD);
        req.appendByte(track.toByte());
        req.appendByte(mask.toByte());
        MessageResponse rsp = MessageComm.transact(req);
        ret.commResult = rsp.getCommResult();
        if (ret.commResult == CommEnum.COMMRET.NOERROR) {
            ret.sPan = rsp.readField(false);
            // The 2 expiry bytes become 4 characters, YYMM.
            ret.sExpData = Misc.hex2asc(rsp.readFixed(2));
            // The service code is kept as 3 raw bytes.
            ret.serviceCode = rsp.readFixed(3);
            ret.sTrack2 = rsp.readField(true);
            ret.sTrack3 = rsp.readField(true);
            ret.track2Len = rsp.readInt();
            ret.track3Len = rsp.readInt();
            // The 4 random bytes become 8 hex characters.
            ret.randomdata = Misc.hex2asc(rsp.readFixed(4));
        }
        return ret;
    }

    /**
     * One-shot card read: the reader prompts, reads the card (and the PIN) and answers with TLV.
     */
    public static ReadCardResult ReadCard(ReadCardParam param) {
        ReadCardResult ret = new ReadCardResult();
        MessageRequest req = new MessageRequest(CMD_READCARD);
        param.setMessageSend(req);
        // The reader's 0x800A step events go to this listener, but only while the read is running.
        onstep = param.getOnSteplistener();
        try {
            // Waits for all three prompts plus 10 s for the exchange itself. For example, card 60,
            // PIN 30 and amount 0 give 100000 ms.
            int timeout = (param.getCardTimeout() + param.getPinTimeout() + param.getAmountTimeout() + 10) * 1000;
            ret.loadFromMessageRecv(MessageComm.transact(req, timeout));
        } finally {
            onstep = null;
        }
        return ret;
    }

    /**
     * The tags an online request of this kind needs.
     */
    public static List<byte[]> GetTags(CommEnum.TRANSTYPE type) {
        // Copied into an ArrayList because the fixed-size list from Arrays.asList would throw on
        // the adds below.
        List<byte[]> tags = new ArrayList<>(Arrays.asList(EmvTagDef.EMV_TAG_9F26_IC_AC, EmvTagDef.EMV_TAG_9F27_IC_CID,
                EmvTagDef.EMV_TAG_9F10_IC_ISSAPPDATA, EmvTagDef.EMV_TAG_9F37_TM_UNPNUM, EmvTagDef.EMV_TAG_9F36_IC_ATC,
                EmvTagDef.EMV_TAG_95_TM_TVR, EmvTagDef.EMV_TAG_9A_TM_TRANSDATE, EmvTagDef.EMV_TAG_9C_TM_TRANSTYPE,
                EmvTagDef.EMV_TAG_9F02_TM_AUTHAMNTN, EmvTagDef.EMV_TAG_5F2A_TM_CURCODE, EmvTagDef.EMV_TAG_82_IC_AIP,
                EmvTagDef.EMV_TAG_9F1A_TM_CNTRYCODE, EmvTagDef.EMV_TAG_9F03_TM_OTHERAMNTN, EmvTagDef.EMV_TAG_9F33_TM_CAP,
                EmvTagDef.EMV_TAG_9F34_TM_CVMRESULT, EmvTagDef.EMV_TAG_9F35_TM_TERMTYPE, EmvTagDef.EMV_TAG_9F1E_TM_IFDSN,
                EmvTagDef.EMV_TAG_84_IC_DFNAME, EmvTagDef.EMV_TAG_9F09_TM_APPVERNO, EmvTagDef.EMV_TAG_9F41_TM_TRSEQCNTR));
        // Only these two kinds also need tags 9F74 and 9F63.
        if (type == CommEnum.TRANSTYPE.FUNC_QPBOC || type == CommEnum.TRANSTYPE.FUNC_EC_PURCHASE) {
            tags.add(EmvTagDef.EMV_TAG_9F74_IC_EC_IAC);
            tags.add(EmvTagDef.EMV_TAG_9F63_TM_BIN);
        }
        return tags;
    }

    public static StartEmvResult StartEmv(long amount, long otherAmount, CommEnum.TRANSTYPE type,
                                          CommEnum.ECASHPERMIT ecash, CommEnum.EMVEXECTYPE exectype,
                                          CommEnum.FORCEONLINE forceOnline) {
        StartEmvResult ret = new StartEmvResult();
        MessageRequest req = new MessageRequest(CMD_STARTEMV);
        req.appendFixedBytes(amount(amount), 6);
        req.appendFixedBytes(amount(otherAmount), 6);
        req.appendByte(UpayPub.get_emv_trans_type(type));
        req.appendByte(ecash.toByte());
        req.appendByte(exectype.toByte());
        req.appendByte(forceOnline.toByte());
        // The EMV start waits a fixed 30 s, whatever the card flow.
        MessageResponse rsp = MessageComm.transact(req, 30000);
        ret.commResult = rsp.getCommResult();
        if (ret.commResult == CommEnum.COMMRET.NOERROR) {
            ret.execResult = UpayPub.convertStartEmvResult(rsp.readByte());
        }
        return ret;
    }

    public static GetEmvDataResult GetEmvData(List<byte[]> tags) {
        return GetEmvData(tags, false);
    }

    public static GetEmvDataResult GetEmvData(CommEnum.TRANSTYPE type, boolean encrypted) {
        return GetEmvData(GetTags(type), encrypted);
    }

    /**
     * The values of the given tags as TLV; the card's PAN, sequence number, expiry and track 2
     * are taken from it when present.
     */
    public static GetEmvDataResult GetEmvData(List<byte[]> tags, boolean encrypted) {
        GetEmvDataResult ret = new GetEmvDataResult();
        int total = 0;
        for (byte[] tag : tags) {
            total += tag.length;
        }
        // The tags are joined with no separators; each tag's own encoding marks where it ends. For
        // example, 9F26 and 95 become the 3 bytes 9F 26 95. An empty list sends no tag bytes.
        byte[] tagData = new byte[total];
        int k = 0;
        for (byte[] tag : tags) {
            System.arraycopy(tag, 0, tagData, k, tag.length);
            k += tag.length;
        }
        MessageRequest req = new MessageRequest(CMD_GETEMVDATA);
        req.appendByte((byte) (encrypted ? 1 : 0));
        req.appendBytes(tagData);
        MessageResponse rsp = MessageComm.transact(req);
        ret.commResult = rsp.getCommResult();
        if (ret.commResult == CommEnum.COMMRET.NOERROR) {
            ret.tlvData = rsp.readVarBytes();
            ret.nDatalen = ret.tlvData.length;
            ret.randomdata = Misc.hex2asc(rsp.readFixed(4));
            java.util.Vector<EmvTlvData> tlvs = new java.util.Vector<>();
            // The length passed is the whole TLV reply, so every record in it is parsed.
            Misc.unPackTlv(tlvs, ret.tlvData, ret.nDatalen);
            // Tags not listed here stay only in tlvData.
            for (EmvTlvData tlv : tlvs) {
                if (tlv.isTag(EmvTagDef.EMV_TAG_5A_IC_PAN)) {
                    ret.pan = Misc.removef(tlv.datahex2asc());
                } else if (tlv.isTag(EmvTagDef.EMV_TAG_5F34_IC_PANSN)) {
                    ret.pansn = tlv.datahex2asc();
                } else if (tlv.isTag(EmvTagDef.EMV_TAG_5F24_IC_APPEXPIREDATE)) {
                    ret.expiredate = tlv.datahex2asc();
                } else if (tlv.isTag(EmvTagDef.EMV_TAG_57_IC_TRACK2EQUDATA)) {
                    ret.track2 = Misc.removef(tlv.datahex2asc());
                }
            }
        }
        return ret;
    }

    public static GetEmvICDataResult GetEmvICData() {
        GetEmvICDataResult ret = new GetEmvICDataResult();
        MessageResponse rsp = MessageComm.transact(new MessageRequest(CMD_GETEMVICDATA));
        ret.commResult = rsp.getCommResult();
        if (ret.commResult == CommEnum.COMMRET.NOERROR) {
            // These values are kept as raw bytes, unlike GetEmvData, which turns them into text.
            ret.PAN_5A = rsp.readVarBytes();
            ret.PANSN_5F34 = rsp.readVarBytes();
            ret.APPEXPIREDATE_5F24 = rsp.readVarBytes();
            ret.TRACK2EQUDATA_57 = rsp.readVarBytes();
            ret.random = rsp.readFixed(4);
        }
        return ret;
    }

    /**
     * Hands the host's answer (response code, issuer data, scripts) to the card.
     */
    public static EmvDealOnlineRspResult EmvDealOnlineRsp(boolean approved, byte[] data, int len) {
        EmvDealOnlineRspResult ret = new EmvDealOnlineRspResult();
        MessageRequest req = new MessageRequest(CMD_EMVONLINERSP);
        req.appendByte((byte) (approved ? 1 : 0));
        // Only the first len bytes are sent. A len beyond the array pads with zero bytes, and a
        // negative len throws. Null data sends just the approval byte.
        req.appendBytes(data == null ? new byte[0] : Arrays.copyOf(data, len));
        MessageResponse rsp = MessageComm.transact(req, 30000);
        ret.commResult = rsp.getCommResult();
        if (ret.commResult == CommEnum.COMMRET.NOERROR) {
            // Only 0 counts as success; every other value maps to FAIL.
            ret.authResult = rsp.readByte() == 0 ? CommEnum.EMVDEALONLINERSP.SUCC : CommEnum.EMVDEALONLINERSP.FAIL;
        }
        return ret;
    }

    public static CommResult EndEmv() {
        CommResult ret = new CommResult();
        ret.commResult = MessageComm.transact(new MessageRequest(CMD_ENDEMV)).getCommResult();
        return ret;
    }

    /**
     * The expiry (YYMM) from tag 5F24 when given, else from the track 2 data after its separator.
     */
    public static String Track2Expiredate(String expiredate, String track2) {
        // Only the first four characters are kept, so a YYMMDD value such as "251231" gives
        // "2512".
        if (expiredate != null && expiredate.length() >= 4) {
            return expiredate.substring(0, 4);
        }
        if (track2 != null) {
            // The 'D' separator of hex-form track 2 is tried before '='. For example,
            // "6212345678901234D2512…" gives "2512".
            int sep = track2.indexOf('D') >= 0 ? track2.indexOf('D') : track2.indexOf('=');
            // Needs four characters after the separator. Otherwise the expiry is returned as
            // passed, which may be null or shorter than four characters.
            if (sep >= 0 && track2.length() >= sep + 5) {
                return track2.substring(sep + 1, sep + 5);
            }
        }
        return expiredate;
    }

    public static InputPinResult InputPin(byte maxLen, byte timeout, String pan) {
        InputPinResult ret = new InputPinResult();
        MessageRequest req = new MessageRequest(CMD_INPUTPIN);
        req.appendByte(maxLen);
        req.appendByte(timeout);
        req.appendField(pan == null ? "" : pan);
        // As with OpenCardReader, the host waits 5 s longer than the reader's PIN timeout.
        MessageResponse rsp = MessageComm.transact(req, (timeout + 5) * 1000);
        ret.commResult = rsp.getCommResult();
        if (ret.commResult == CommEnum.COMMRET.NOERROR) {
            byte how = rsp.readByte();
            // The byte indexes POSKEYTYPE. Any value outside its range, including negative bytes,
            // is treated as CANCEL.
            ret.keyType = how >= 0 && how < CommEnum.POSKEYTYPE.values().length
                    ? CommEnum.POSKEYTYPE.values()[how] : CommEnum.POSKEYTYPE.CANCEL;
            ret.pwdLen = rsp.readInt();
            ret.pinBlock = rsp.readFixed(8);
        }
        return ret;
    }

    public static CalPinResult CalPin(byte[] pin, String pan) {
        CalPinResult ret = new CalPinResult();
        MessageRequest req = new MessageRequest(CMD_CALPIN);
        req.appendBytes(pin);
        req.appendField(pan == null ? "" : pan);
        MessageResponse rsp = MessageComm.transact(req);
        ret.commResult = rsp.getCommResult();
        if (ret.commResult == CommEnum.COMMRET.NOERROR) {
            ret.pinBlock = rsp.readFixed(8);
        }
        return ret;
    }

    public static LoadMainKeyResult LoadMainKey(CommEnum.MAINKEYENCRYPT encrypt, CommEnum.KEYINDEX index,
                                                CommEnum.MAINKEYTYPE type, byte[] key1, byte[] key2, byte[] check) {
        LoadMainKeyResult ret = new LoadMainKeyResult();
        MessageRequest req = new MessageRequest(CMD_LOADMAINKEY);
        req.appendByte(encrypt.toByte());
        req.appendByte(index.toByte());
        req.appendByte(type.toByte());
        req.appendBytes(key1);
        req.appendBytes(key2);
        req.appendBytes(check);
        MessageResponse rsp = MessageComm.transact(req);
        ret.commResult = rsp.getCommResult();
        if (ret.commResult == CommEnum.COMMRET.NOERROR) {
            // Only 1 counts as a loaded key. The check value that follows is read whatever that
            // byte says.
            ret.loadResult = rsp.readByte() == 1;
            ret.checkvalue = rsp.readVarBytes();
        }
        return ret;
    }

    public static LoadMainKeyResult LoadMainKey2(CommEnum.MAINKEYENCRYPT encrypt, CommEnum.KEYINDEX index,
                                                 CommEnum.MAINKEYTYPE type, byte[] key1, byte[] key2, byte[] check) {
        return LoadMainKey(encrypt, index, type, key1, key2, check);
    }

    /**
     * The PIN, MAC and track keys in one block, each 16 bytes and a 4-byte check value in turn.
     */
    public static LoadWorkKeyResult LoadWorkKey(CommEnum.KEYINDEX index, CommEnum.WORKKEYTYPE type, byte[] data, int len) {
        // The key block is sent as key1, with key id 0 and empty key2 and check. For three keys,
        // each 16 bytes plus a 4-byte check, len is 60.
        return LoadWorkKey2(index, type, (byte) 0, Arrays.copyOf(data, len), new byte[0], new byte[0]);
    }

    public static LoadWorkKeyResult LoadWorkKey2(CommEnum.KEYINDEX index, CommEnum.WORKKEYTYPE type, byte keyId,
                                                 byte[] key1, byte[] key2, byte[] check) {
        LoadWorkKeyResult ret = new LoadWorkKeyResult();
        MessageRequest req = new MessageRequest(CMD_LOADWORKKEY);
        req.appendByte(index.toByte());
        req.appendByte(type.toByte());
        req.appendByte(keyId);
        req.appendBytes(key1);
        req.appendBytes(key2);
        req.appendBytes(check);
        MessageResponse rsp = MessageComm.transact(req);
        ret.commResult = rsp.getCommResult();
        if (ret.commResult == CommEnum.COMMRET.NOERROR) {
            ret.loadResult = rsp.readByte() == 1;
        }
        return ret;
    }

    public static CalMacResult CalMac(CommEnum.MACALG alg, byte[] data, int len) {
        CalMacResult ret = new CalMacResult();
        MessageRequest req = new MessageRequest(CMD_CALMAC);
        req.appendByte(alg.toByte());
        // Only the first len bytes of data go into the MAC.
        req.appendBytes(Arrays.copyOf(data, len));
        MessageResponse rsp = MessageComm.transact(req);
        ret.commResult = rsp.getCommResult();
        if (ret.commResult == CommEnum.COMMRET.NOERROR) {
            ret.macvalue = rsp.readFixed(8);
            ret.macrandom = rsp.readFixed(4);
        }
        return ret;
    }

    public static String Get59dataPI(String pan) {
        MessageRequest req = new MessageRequest(CMD_GET59);
        req.appendField(pan == null ? "" : pan);
        MessageResponse rsp = MessageComm.transact(req);
        // A failed exchange returns "", which looks the same as a successful empty reply.
        if (rsp.getCommResult() != CommEnum.COMMRET.NOERROR) {
            return "";
        }
        return rsp.readField(true);
    }

    /**
     * Adds an AID record (TLV) or, with CLEAR, empties the reader's AID table.
     */
    public static ICAidManageResult ICAidManage(CommEnum.ICAIDACTION action, byte[] data) {
        ICAidManageResult ret = new ICAidManageResult();
        MessageRequest req = new MessageRequest(CMD_AIDMANAGE);
        req.appendByte(action.toByte());
        // With null data only the action byte is sent, which is enough for CLEAR.
        req.appendBytes(data == null ? new byte[0] : data);
        ret.commResult = MessageComm.transact(req).getCommResult();
        return ret;
    }

    /**
     * Adds a CA public key record (TLV) or, with CLEAR, empties the reader's key table.
     */
    public static ICPublicKeyManageResult ICPublicKeyManage(CommEnum.ICPUBLICKEYACTION action, byte[] data) {
        ICPublicKeyManageResult ret = new ICPublicKeyManageResult();
        MessageRequest req = new MessageRequest(CMD_CAPKMANAGE);
        req.appendByte(action.toByte());
        // With null data only the action byte is sent, which is enough for CLEAR.
        req.appendBytes(data == null ? new byte[0] : data);
        ret.commResult = MessageComm.transact(req).getCommResult();
        return ret;
    }

    /**
     * A QR code as a bitmap for ShowBitMap: its width in modules, then the rows packed a bit per
     * module (a set bit is white).
     */
    public static byte[] createQRcodeImage(int align, String content) {
        createQRcode.QrData qr = createQRcode.createQR(content);
        if (qr == null || qr.buffer == null) {
            // When no QR code can be built, the result is empty rather than null.
            return new byte[0];
        }
        byte[] image = new byte[qr.buffer.length + 1];
        // The width must fit in one byte. The largest QR symbol is 177 modules wide, so it always
        // does.
        image[0] = (byte) qr.width;
        System.arraycopy(qr.buffer, 0, image, 1, qr.buffer.length);
        return image;
    }

    public static CommResult ShowBitMap(int align, int type, byte[] image) {
        CommResult ret = new CommResult();
        MessageRequest req = new MessageRequest(CMD_SHOWBITMAP);
        req.appendByte((byte) align);
        req.appendByte((byte) type);
        req.appendBytes(image);
        ret.commResult = MessageComm.transact(req).getCommResult();
        return ret;
    }

    /**
     * Sends the firmware image in blocks of 1024 bytes; the reader answers each block and says on
     * the last one whether the update finished.
     */
    public static UpdatePosResult UpdatePos(IUpdatePosProc proc) {
        UpdatePosResult ret = new UpdatePosResult();
        ret.rescode = CommEnum.UPDATERESCODE.FAIL;
        ret.resstatus = CommEnum.UPDATESTATUS.START;
        int total;
        try {
            total = proc.totalsize();
        } catch (IOException e) {
            ret.commResult = CommEnum.COMMRET.OTHERERR;
            return ret;
        }
        byte[] block = new byte[1024];
        int offset = 0;
        // Blocks are acknowledged one at a time, and each carries the total size and its own start
        // offset. For example, 70000 bytes go as 68 blocks of 1024 and a last one of 368, with
        // offsets 0, 1024, … 69632.
        while (offset < total) {
            int n;
            try {
                // A read may return fewer bytes than asked. The offset then advances by only what
                // was read, so the next block starts in the right place.
                n = proc.read(block, 0, Math.min(block.length, total - offset));
            } catch (IOException e) {
                n = -1;
            }
            // A read that fails or returns nothing before the total is reached stops the update
            // with OTHERERR.
            if (n <= 0) {
                ret.commResult = CommEnum.COMMRET.OTHERERR;
                return ret;
            }
            MessageRequest req = new MessageRequest(CMD_UPDATE);
            req.appendFixedBytes(intBytes(total), 4);
            req.appendFixedBytes(intBytes(offset), 4);
            req.appendBytes(Arrays.copyOf(block, n));
            MessageResponse rsp = MessageComm.transact(req, 10000, 3);
            ret.commResult = rsp.getCommResult();
            if (ret.commResult != CommEnum.COMMRET.NOERROR) {
                return ret;
            }
            byte code = rsp.readByte();
            byte finished = rsp.readByte();
            // A non-zero code stops the update and leaves rescode at FAIL.
            if (code != 0) {
                return ret;
            }
            offset += n;
            // Reports progress only after the reader has accepted the block, so it counts bytes
            // delivered rather than bytes read.
            proc.UpdateProcess(total, offset);
            // Success is recorded only when the reader reports finished. If every block is
            // accepted without that flag, rescode stays FAIL and bUpdateSucc stays unset.
            if (finished == 1) {
                ret.rescode = CommEnum.UPDATERESCODE.SUCC;
                ret.resstatus = CommEnum.UPDATESTATUS.END;
                ret.bUpdateSucc = true;
            }
        }
        return ret;
    }

    /**
     * Big-endian, most significant byte first. For example, 70000 (0x00011170) gives 00 01 11 70.
     */
    private static byte[] intBytes(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }
}
