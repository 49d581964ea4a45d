/*
 * Drives a Bluetooth card reader through the Controler SDK and reports every outcome to a single
 * MposListener. The public methods pass their arguments to an ApiExecutorService built around an
 * MposMainLongTask, and each argument list matches the task method of the same name. The task does
 * the SDK and message work and reports back through the executor's mainLooperPost or WaitRet,
 * which then call the listener. One instance is shared through the static instance field:
 * getMposMain creates it, conectionDevice fills device, startPOS caches the last card read for
 * startGetCardNo, and releaseDevice shuts the SDK down and clears the singleton.
 */
package com.mf.mpos.yj;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.CommEnum.COMMRET;
import com.mf.mpos.pub.CommEnum.CONNECTMODE;
import com.mf.mpos.pub.CommEnum.EMVDEALONLINERSP;
import com.mf.mpos.pub.CommEnum.STARTEMVRESULT;
import com.mf.mpos.pub.CommEnum.SWIPECARDTYPE;
import com.mf.mpos.pub.CommEnum.TRANSTYPE;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.EmvTagDef;
import com.mf.mpos.pub.result.EmvDealOnlineRspResult;
import com.mf.mpos.pub.result.GetCSwiperKsnResult;
import com.mf.mpos.pub.result.OpenCardReaderResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.pub.result.StartEmvResult;
import com.mf.mpos.util.MFUtils;
import com.mf.mpos.util.Misc;
import com.mf.mpos.yeepay.DeviceParamterHelper;
import com.mf.yeepay.mpos.support.DeviceParamter;
import com.dorvafen.message.MessageResponse;
import com.dorvafen.message.MessageRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * MPOS主类
 */
public class MposMain {

    /**
     * Set by getMposMain and reset to null by releaseDevice, so the next getMposMain builds a
     * fresh object.
     */
    public static MposMain instance;
    private BluetoothReceiver bluetoothReceiver;
    private MposListener listener;
    private Context context;
    /**
     * startPOS, startGetCardNo, sendPayResult, finishInitDevice and conectionDevice all reach the
     * reader through this executor's run overloads.
     */
    private ApiExecutorService executor;
    /**
     * Filled by a successful conectionDevice and null until then; finishInitDevice updates its
     * terminalId when it is present.
     */
    public Device device = null;

    /**
     * Order matters here: any earlier SDK link is dropped before Controler.Init selects Bluetooth
     * mode, and the listener and executor exist before the receiver is registered, so a discovery
     * broadcast never finds them unset.
     */
    public MposMain(Context context, MposListener l) {
        this.context = context;
        listener = l;
        Controler.disconnectPos();
        Controler.Init(context, CONNECTMODE.BLUETOOTH, 1);
        executor = new ApiExecutorService(new MposMainLongTask(), context);
        // Registered on the application context. releaseDevice unregisters it.
        registerReceiver2();
    }

    /**
     * Lazy singleton without synchronisation: only the first call's context and listener are used.
     * Later calls return the existing object and ignore both arguments until releaseDevice clears
     * it.
     */
    public static MposMain getMposMain(Context context, MposListener l) {
        if (instance == null) {
            instance = new MposMain(context, l);
        }
        return instance;
    }

    /**
     * 由 ApiExecutorService 执行的耗时操作
     */
    public class MposMainLongTask {

        /**
         * 回传卡号与磁道数据
         * 
         * @param cardNo
         * @param trackData
         */
        public void onTrackData(final String cardNo, final String trackData) {
            Log.w("MposMain", "onGetTrackData");
            // The listener is not called directly from the task; the call goes through the
            // executor's mainLooperPost, as in onTransStatusChange, while onError and
            // onTradeCancel go through WaitRet.
            MposMain.getExecutor(MposMain.this).mainLooperPost(new Runnable() {

                @Override
                public void run() {
                    listener.onGetTrackData(cardNo, trackData);
                }
            });
        }

        /**
         * 遇到错误的时候的反馈
         * 
         * @param errorCode
         *            1:通讯错误 2:刷卡结果错误 3:IC执行不成功(Emv结果:Fail Reject) 4:卡类型错误 5:联机响应失败
         * @param errorMsg
         */
        private void onError(final int errorCode, final String errorMsg) {
            // Where each code comes from: 1 is a communication failure in startPOS or
            // sendPayResult, 2 a non-zero magnetic read status, 3 an EMV REJECT or FAIL, 4 an
            // unexpected card type, and 5 a failed online response.
            MposMain.getExecutor(MposMain.this).WaitRet(new Runnable() {

                @Override
                public void run() {
                    listener.onYJEMVError(errorCode, errorMsg);
                }
            });
        }

        /**
         * 用户取消
         * 
         * 
         * @description onTradeCancel
         * 
         */
        private void onTradeCancel() {
            MposMain.getExecutor(MposMain.this).WaitRet(new Runnable() {

                @Override
                public void run() {
                    // After notifying the listener, the runnable stores 1 through SetRet; this is
                    // the only place in the class that sets an executor return value.
                    listener.onFlotCardCancer();
                    MposMain.getExecutor(MposMain.this).SetRet(1);
                }
            });

        }

        /**
         * 超时
         * 
         * 
         * @description onTimeout
         * 
         */
        private void onTimeout() {
        }

        /**
         * 交易状态改变
         * 
         * @param status
         */
        private void onTransStatusChange(final int status) {
            // startPOS sends 0 before it opens the reader and 4 after a card has been read and
            // parsed; no other status values are sent.
            MposMain.getExecutor(MposMain.this).mainLooperPost(new Runnable() {

                @Override
                public void run() {
                    listener.onTransStatusChange(status);
                }
            });
        }

        private void onDecodingStart() {

        }

        private void onDetectIcc() {

        }

        /**
         * IC 联机响应处理结果
         * 
         * @param status
         *            0 成功, 1 失败
         * @param icPosRetun
         * @param creditCard
         */
        private void onICResponse(final int status, final Object icPosRetun, final Object creditCard) {

            MposMain.getExecutor(MposMain.this).mainLooperPost(new Runnable() {

                @Override
                public void run() {
                }
            });
        }

        /**
         * Connects by Bluetooth address. Only if the link comes up does it read the POS info, the
         * KSN result and the stored terminal number into a new Device, which also replaces
         * MposMain.device. On failure the result has connected false and a null device.
         */
        public conectionDeviceret conectionDevice(final String address) {
            conectionDeviceret c = new conectionDeviceret();
            c.connected = Controler.connectPos(address).bConnected;

            if (c.connected) {
                ReadPosInfoResult result = Controler.ReadPosInfo2();
                GetCSwiperKsnResult result1 = Controler.GetCSwiperKsn();
                DeviceParamterHelper helper = new DeviceParamterHelper();
                Device device = new Device();
                c.device = device;
                // Uses integer arithmetic and multiplies first so the division loses no more than
                // needed: btype 3 gives 300 / 5 = 60, and btype 5 gives 100.
                device.batteryPercentage = result.btype * 100 / 5;
                device.terminalId = helper.getParameter(DeviceParamter.DeviceParamTrmnlNo);
                device.uid = result.sn;
                device.softVersion = result.posVer;
                device.psamNo = result1.padid;
                MposMain.this.device = device;
            }
            return c;
        }

        /**
         * Return value of conectionDevice. MposMain.conectionDevice's callback casts the executor
         * result to this type and chooses the listener call from connected.
         */
        public class conectionDeviceret {

            public boolean connected;
            public Device device;
        }

        /**
         * Parsed result of one startPOS read. Magnetic reads set cardType "0", isIC false and a
         * null iccData; IC reads set cardType "1", isIC true, serialNum and iccData. On a failed
         * read the object keeps its defaults.
         */
        public class startPosInfo {

            public String formatID = "0";
            public String ksn;
            public String encTracks;
            public int track1Length;
            public int track2Length;
            public int track3Length;
            public String randomNumber;
            public String maskedPAN;
            public String expiryDate;
            public String cardHolderName;
            public String cardType; // 0 磁条卡 / 1 IC卡
            public String servicecode; // 服务码
            public String macandrandom; // Mac+随机数.
            public String iccData;
            public boolean isIC; // true IC卡, false 磁条卡
            public String pinblock;
            public String serialNum;
        }

        /**
         * Saves the terminal number through DeviceParamterHelper, the same store conectionDevice
         * reads it back from, and copies it into the cached Device when one is connected.
         */
        public int finishInitDevice(String terminalId, String workkey, String transKey) {
            DeviceParamterHelper dph = new DeviceParamterHelper();
            dph.addParameter(DeviceParamter.DeviceParamTrmnlNo, terminalId);
            if (MposMain.this.device != null) {
                MposMain.this.device.terminalId = terminalId;
            }
            return 0;
        }

        /**
         * recvDatas must not be null, because its length is passed on. On success this reports
         * onICResponse(0) and returns. An authorisation failure reports error 5 with the
         * authResult name, and a communication failure reports error 1 with the display name. The
         * method returns 0 on every path.
         */
        public int sendPayResult(boolean isOnline, final String icPosRetun, byte[] recvDatas) {
            int errorCode = 1;

            EmvDealOnlineRspResult eorsult = Controler.EmvDealOnlineRsp(true, recvDatas, recvDatas.length);

            if (eorsult.commResult.equals(COMMRET.NOERROR))
            {
                if (eorsult.authResult.equals(EMVDEALONLINERSP.SUCC))
                {
                    onICResponse(0, null, null);
                    return 0;
                }
                else
                {
                    errorCode = 5;
                    onICResponse(1, null, null);
                    // recvDatas is reused to carry the error text, so the single onError call
                    // below serves both failure branches.
                    recvDatas = eorsult.authResult.name().getBytes();
                }
            }
            else
            {
                recvDatas = eorsult.commResult.toDisplayName().getBytes();
            }
            onError(errorCode, new String(recvDatas));
            return 0;
        }

        /**
         * Returns the masked PAN cached by the last successful startPOS. posInfo is assigned only
         * there, so a successful read must come before this call.
         */
        public String startGetCardNo() {
            return posInfo.maskedPAN;
        }

        public startPosInfo posInfo;

        /**
         * Opens the reader for magnetic or IC cards and branches on the card type. Outcomes reach
         * the listener through onTrackData, onError or onTradeCancel. The returned local object
         * keeps its defaults on failure, and this.posInfo changes only on success.
         */
        public startPosInfo startPOS(String amount, String secretword, double usableMoney, TRANSTYPE tranType, int swipeCardTimeOut) {
            startPosInfo posInfo = new startPosInfo();
            // The reader receives only the whole-unit part of usableMoney, so 12.75 becomes 12;
            // the amount string is sent separately in both card-data requests.
            long Amount = (long) usableMoney;
            onTransStatusChange(0);
            OpenCardReaderResult r = Controler.OpenCardReader(" ", Amount, swipeCardTimeOut, CommEnum.OPENCARDTYPE.COMBINED, "");
            // A CANCEL communication result is handled like a user cancel; any other communication
            // failure is error 1.
            if (!r.commResult.equals(COMMRET.NOERROR))
            {
                if (r.commResult.equals(CommEnum.COMMRET.CANCEL))
                {
                    onTradeCancel();
                }
                else
                {
                    onError(1, r.commResult.toDisplayName());
                }

            }
            else
            {
                if (r.cardType.equals(SWIPECARDTYPE.MAGCARD))
                {
                    // Magnetic card data comes from a separate request that carries secretword and
                    // amount. The response is read field by field, so the read calls below must
                    // keep the response's order.
                    MessageRequest re = new MessageRequest(0x8005);
                    re.setFirst(secretword);
                    re.setSecond(amount);
                    MessageResponse result;
                    result = com.dorvafen.message.MessageComm.transact(re);

                    CommEnum.COMMRET comresult = result.getCommResult();
                    if (comresult == CommEnum.COMMRET.NOERROR)
                    {
                        // A leading int of 0 marks a good read, and anything else is error 2; the
                        // IC response below has no such status field.
                        if (result.readInt() == 0)
                        {
                            posInfo.formatID = "0";
                            posInfo.ksn = result.readFixedString(36);
                            posInfo.encTracks = Misc.hex2asc(result.readVarField());
                            posInfo.track1Length = result.readInt();
                            posInfo.track2Length = result.readInt();
                            // Any reported track 2 is fixed at a length of 24.
                            posInfo.track2Length = posInfo.track2Length > 0 ? 24 : 0;
                            posInfo.track3Length = result.readInt();
                            // Track 3 length is whatever remains of encTracks after 48 characters,
                            // halved: an encTracks of 96 characters gives (96 - 48) / 2 = 24.
                            posInfo.track3Length = posInfo.track3Length > 0 ? ((posInfo.encTracks.length() - 48) / 2) : posInfo.track3Length;
                            posInfo.randomNumber = Misc.hex2asc(result.readFixed(4));
                            posInfo.maskedPAN = Misc.removef(result.readString(true));
                            posInfo.expiryDate = Misc.hex2asc(result.readFixed(2));
                            posInfo.cardHolderName = "";
                            posInfo.cardType = "0";
                            posInfo.servicecode = result.readFixedString(3);
                            posInfo.macandrandom = Misc.hex2asc(result.readFixed(8));
                            posInfo.iccData = null;
                            posInfo.isIC = false;
                            posInfo.pinblock = null;
                            posInfo.serialNum = null;
                            onTransStatusChange(4);

                            // Cached before the callback so that startGetCardNo can return this
                            // PAN.
                            this.posInfo = posInfo;
                            // 组装磁条卡数据

                            StringBuilder sb = new StringBuilder();

                            // The header is six two-digit hex bytes: the track 1, 2 and 3 lengths,
                            // the constant 4 for the random number, half the ksn length and the
                            // masked PAN character count. For example, track lengths 0, 24 and 24
                            // give 00 18 18.
                            sb.append(String.format("%02X", posInfo.track1Length));
                            sb.append(String.format("%02X", posInfo.track2Length));
                            sb.append(String.format("%02X", posInfo.track3Length));
                            sb.append(String.format("%02X", 4));
                            sb.append(String.format("%02X", posInfo.ksn.length() / 2));
                            sb.append(String.format("%02X", posInfo.maskedPAN.length()));
                            sb.append(posInfo.encTracks);
                            sb.append(posInfo.randomNumber);
                            sb.append(posInfo.ksn);
                            sb.append(Misc.hex2asc(posInfo.maskedPAN.getBytes()));
                            sb.append(Misc.hex2asc(posInfo.expiryDate.getBytes()));
                            sb.append(posInfo.macandrandom);
                            // Prefixes FF00 and the body length in bytes as four hex digits, taken
                            // as half the character count: a 200-character body gives FF000064.
                            sb.insert(0, String.format("FF00%04X", sb.toString().length() / 2));

                            // For magnetic cards the masked PAN is reported as the card number.
                            onTrackData(posInfo.maskedPAN, sb.toString());
                        }
                        else
                        {
                            onError(2, "Card reading failed");
                        }
                    }
                    else
                        onError(1, comresult.toDisplayName());
                }
                else if (r.cardType.equals(SWIPECARDTYPE.ICCARD))
                {
                    onDetectIcc();
                    onDecodingStart();
                    // Runs EMV with the truncated amount, a zero other amount, e-cash forbidden,
                    // full execution and forced online.
                    StartEmvResult result = Controler.StartEmv(Amount, 0, tranType, CommEnum.ECASHPERMIT.FORBIT, CommEnum.EMVEXECTYPE.FULL, CommEnum.FORCEONLINE.YES);

                    // A communication failure is error 1 and a REJECT or FAIL is error 3; only
                    // other results go on to request the IC data.
                    if (!result.commResult.equals(COMMRET.NOERROR))
                        onError(1, result.commResult.toDisplayName());
                    else if (result.execResult.equals(STARTEMVRESULT.REJECT) || result.execResult.equals(STARTEMVRESULT.FAIL))
                    {
                        onError(3, result.execResult.name());
                    }
                    else
                    {
                        // Joins the 20 EmvTagDef arrays into one buffer. The first loop sums their
                        // lengths to size tlvData, and the second copies each array at the running
                        // offset, so the order of the add calls is the order sent.
                        List<byte[]> list = new ArrayList<byte[]>();
                        list.add(EmvTagDef.EMV_TAG_9F26_IC_AC);
                        list.add(EmvTagDef.EMV_TAG_9F27_IC_CID);
                        list.add(EmvTagDef.EMV_TAG_9F10_IC_ISSAPPDATA);
                        list.add(EmvTagDef.EMV_TAG_9F37_TM_UNPNUM);
                        list.add(EmvTagDef.EMV_TAG_9F36_IC_ATC);
                        list.add(EmvTagDef.EMV_TAG_95_TM_TVR);
                        list.add(EmvTagDef.EMV_TAG_9A_TM_TRANSDATE);
                        list.add(EmvTagDef.EMV_TAG_9C_TM_TRANSTYPE);
                        list.add(EmvTagDef.EMV_TAG_9F02_TM_AUTHAMNTN);
                        list.add(EmvTagDef.EMV_TAG_5F2A_TM_CURCODE);
                        list.add(EmvTagDef.EMV_TAG_82_IC_AIP);
                        list.add(EmvTagDef.EMV_TAG_9F1A_TM_CNTRYCODE);
                        list.add(EmvTagDef.EMV_TAG_9F03_TM_OTHERAMNTN);
                        list.add(EmvTagDef.EMV_TAG_9F33_TM_CAP);
                        list.add(EmvTagDef.EMV_TAG_9F34_TM_CVMRESULT);
                        list.add(EmvTagDef.EMV_TAG_9F35_TM_TERMTYPE);
                        list.add(EmvTagDef.EMV_TAG_9F1E_TM_IFDSN);
                        list.add(EmvTagDef.EMV_TAG_84_IC_DFNAME);
                        list.add(EmvTagDef.EMV_TAG_9F09_TM_APPVERNO);
                        list.add(EmvTagDef.EMV_TAG_9F41_TM_TRSEQCNTR);
                        int len = 0;
                        for (byte[] ad : list) {
                            len += ad.length;
                        }
                        byte[] tlvData = new byte[len];
                        len = 0;
                        for (byte[] ad : list) {
                            System.arraycopy(ad, 0, tlvData, len, ad.length);
                            len += ad.length;
                        }

                        // Same request shape as the magnetic branch, with the tag list added as
                        // data; the response is again read strictly in field order.
                        MessageRequest re = new MessageRequest(0x8006);
                        re.setFirst(secretword);
                        re.setSecond(amount);
                        re.setData(tlvData);
                        MessageResponse icResult = com.dorvafen.message.MessageComm.transact(re);
                        CommEnum.COMMRET comresult = icResult.getCommResult();
                        if (comresult == CommEnum.COMMRET.NOERROR)
                        {
                            posInfo.formatID = "0";
                            posInfo.ksn = icResult.readFixedString(36);
                            posInfo.encTracks = Misc.hex2asc(icResult.readVarField());
                            posInfo.track1Length = icResult.readInt();
                            posInfo.track2Length = icResult.readInt();
                            posInfo.track2Length = posInfo.track2Length > 0 ? 24 : 0;
                            posInfo.track3Length = icResult.readInt();
                            posInfo.track3Length = posInfo.track3Length > 0 ? ((posInfo.encTracks.length() - 48) / 2) : posInfo.track3Length;
                            posInfo.randomNumber = Misc.hex2asc(icResult.readFixed(4));
                            // Unlike the magnetic branch, the masked PAN is a variable field
                            // converted with Misc.hex2asc. Two more variable fields, serialNum and
                            // iccData, follow the MAC.
                            posInfo.maskedPAN = Misc.hex2asc(icResult.readVarField());
                            posInfo.expiryDate = Misc.hex2asc(icResult.readFixed(2));
                            posInfo.cardHolderName = "";
                            posInfo.cardType = "1";
                            posInfo.servicecode = icResult.readFixedString(3);
                            posInfo.macandrandom = Misc.hex2asc(icResult.readFixed(8));
                            posInfo.serialNum = Misc.hex2asc(icResult.readVarField());
                            posInfo.iccData = Misc.hex2asc(icResult.readVarField());
                            posInfo.isIC = true;
                            posInfo.pinblock = null;

                            // The last field goes through Misc.removef and becomes the card number
                            // given to onTrackData for IC cards, in place of maskedPAN.
                            String track2Str = Misc.removef(icResult.readString(true));
                            onTransStatusChange(4);
                            this.posInfo = posInfo;
                            StringBuilder sb = new StringBuilder();
                            // The header holds the iccData length in bytes minus 4 as four hex
                            // digits, two constant 04 bytes, half the ksn length, and the
                            // maskedPAN bytes minus 4. An iccData of 300 characters gives 150 - 4
                            // = 146, written 0092.
                            sb.append(String.format("%04X", posInfo.iccData.length() / 2 - 4));
                            sb.append(String.format("%02X", 0x04));
                            sb.append(String.format("%02X", 0x04));
                            sb.append(String.format("%02X", posInfo.ksn.length() / 2));// posInfo.ksn
                            sb.append(String.format("%02X", posInfo.maskedPAN.length() / 2 - 4));// posInfo.maskedPAN
                            sb.append(posInfo.iccData);// iccData
                            sb.append(posInfo.ksn); // ksn
                            sb.append(posInfo.maskedPAN);
                            // The serial number is written as 30 followed by Misc.hex2asc of the
                            // bytes of its characters.
                            sb.append("30" + Misc.hex2asc(posInfo.serialNum.getBytes()));// serialno
                            sb.append(Misc.hex2asc(posInfo.expiryDate.getBytes()));
                            sb.append(posInfo.macandrandom);
                            // Uses the same length-prefix rule as the magnetic packet, marked FC00
                            // instead of FF00.
                            sb.insert(0, String.format("FC00%04X", sb.toString().length() / 2));
                            onTrackData(track2Str, sb.toString());

                        }
                        else
                            onError(1, comresult.toDisplayName());
                    }
                    // Runs on every IC path after StartEmv, whether that call failed, was rejected
                    // or produced data.
                    Controler.EndEmv();

                }
                else if (r.cardType.equals(SWIPECARDTYPE.USERCACEL) || r.cardType.equals(SWIPECARDTYPE.TIMEOVER))
                {
                    // A user cancel and a reader timeout are both reported through onTradeCancel.
                    onTradeCancel();
                }
                else
                {
                    // Any other card type is error 4, with the type's display name as the message.
                    onError(4, r.cardType.toDisplayName());
                }
            }
            return posInfo;
        }
    }

    public static MposListener getListener(MposMain main) {
        return main.listener;
    }

    public static ApiExecutorService getExecutor(MposMain main) {
        return main.executor;
    }

    /**
     * Writes each argument's text followed by a space and logs the whole line at warning level
     * under MposMain. null prints as null, a byte[] prints as hex through MFUtils.printHex capped
     * at its first 100 bytes, and anything else uses toString, so log("a", null) logs "a null ".
     */
    public static void log(Object... obs) {
        int l = obs.length;

        StringBuffer stringBuffer = new StringBuffer();

        for (int i = 0; i < l; i++) {
            String itemText = "null";
            if (obs[i] == null) {
                itemText = "null";
            } else if (obs[i].getClass().getCanonicalName().equals("byte[]")) {
                byte[] ss = ((byte[]) obs[i]);
                itemText = MFUtils.printHex(ss, ss.length > 100 ? 100 : ss.length);
            } else {

                itemText = obs[i].toString();
            }
            stringBuffer.append(itemText).append(" ");
        }

        Log.w("MposMain", stringBuffer.toString());
    }

    /**
     *
     *
     * @return this function always return 1
     */
    public int cancelWaitForCard() {
        // In startPOS, a reader result of COMMRET.CANCEL is routed to onTradeCancel instead of
        // onError.
        Controler.CancelComm();
        return 1;
    }

    public void setScreenLight(int light) {

    }

    public void LcdString(int nType, int nFormat, String szLcdInfo) {

    }

    public int reSetMasterkey(String newMasterkey) {
        return -1;
    }

    /**
     * Null until a conectionDevice attempt succeeds.
     */
    public Device getDeviceInfo() {
        return device;
    }

    /**
     * 完成设备初始化
     * 
     * <p>
     * 保存终端号
     * </p>
     * 
     * @param ksn
     * @param newMasterKey
     * @param newWorkKey
     */
    public int finishInitDevice(final String ksn, final String newMasterKey, final String newWorkKey) {
        // The ksn argument becomes the task's terminalId parameter and is stored as the terminal
        // number; the two key arguments follow in order.
        executor.run(ksn, newMasterKey, newWorkKey);
        return 1;
    }

    public Set<BluetoothDevice> getBondedDevices() {
        // Lists devices already paired with the phone's adapter, so these need no discovery.
        return BluetoothAdapter.getDefaultAdapter().getBondedDevices();
    }

    public String getApiVersion() {
        return Controler.SDKVer();
    }

    /**
     * 开始读卡：磁条卡或IC卡(Start EMV)，结果通过 MposListener 回调
     * 
     * @return 1
     */
    public int startPOS(final String outputFormat, final String defaultPinKey, final double usableMoney, final TRANSTYPE tranType, final int SwipCardTimeOut) {
        // The callback is empty because the task reports results to the listener itself; the 1 is
        // returned whatever the read outcome.
        executor.run(outputFormat, defaultPinKey, usableMoney, tranType, SwipCardTimeOut, new IApiReturn() {

            @Override
            public void OnReturn(Object o) {

            }
        });
        return 1;
    }

    /**
     * 获取卡号
     */
    public int startGetCardNo() {
        // The task returns the cached masked PAN, and this callback passes it to onBackCardNo.
        executor.run(new IApiReturn() {

            @Override
            public void OnReturn(Object o) {
                listener.onBackCardNo((String) o);
            }
        });
        return 1;
    }

    /**
     * 发送交易结果
     */
    public int sendPayResult(final boolean arpcOK, final String onlineResponseCode, final byte[] icData) {
        // arpcOK, onlineResponseCode and icData become the task's isOnline, icPosRetun and
        // recvDatas. Outcomes reach the listener from inside the task, so this callback is empty.
        executor.run(arpcOK, onlineResponseCode, icData, new IApiReturn() {

            @Override
            public void OnReturn(Object o) {

            }
        });

        return 0;
    }

    public void conectionDevice(BluetoothDevice device, final boolean prePicc) {
        // Discovery is stopped first, because on Android an active scan slows a new connection.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        executor.run(device.getAddress(), new IApiReturn() {

            @Override
            public void OnReturn(Object o) {

                // The result is the conectionDeviceret built by the task; a failed link, whatever
                // its cause, is reported as onDeviceConnectTimeout.
                MposMainLongTask.conectionDeviceret retval = (MposMainLongTask.conectionDeviceret) o;
                if (retval.connected) {

                    listener.onDeviceConnected();
                } else
                    listener.onDeviceConnectTimeout();
            }
        });
    }

    public void releaseDevice() {

        // Disconnects before Destory. The singleton instance is cleared so the next getMposMain
        // initialises again.
        Controler.disconnectPos();
        Controler.Destory();
        // The singleton is cleared only if it is still this object, so releasing an older instance
        // does not drop a newer one.
        if (instance == this) {
            instance = null;
        }
        try {
            // Android throws IllegalArgumentException for a receiver that is not registered, for
            // example after a failed registerReceiver2 or a second releaseDevice; the catch lets
            // the release finish.
            context.getApplicationContext().unregisterReceiver(bluetoothReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Found devices are logged and passed to onFindDevice. Disconnect broadcasts are received but
     * trigger nothing, and any exception inside is swallowed.
     */
    public class BluetoothReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            try {

                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {

                        Log.v("MposMain", "Name : " + device.getName() + " Address: " + device.getAddress());
                        logMessage("Find Bluetooth device " + device.getName() + " " + device.getAddress());
                        listener.onFindDevice(device);
                    }

                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns 1 if discovery started and 0 otherwise. On Android, enable works asynchronously, so
     * startDiscovery can still return false right after Bluetooth is switched on. Found devices
     * arrive as ACTION_FOUND broadcasts for BluetoothReceiver.
     */
    public int startScanDevice() {

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            adapter.enable();
        }
        // 这里进入扫描前断开之前的连接
        Controler.disconnectPos();
        logMessage("Searching for devices. .");
        // Cancelling first restarts discovery if a scan is already running.
        adapter.cancelDiscovery();
        boolean findState = adapter.startDiscovery();
        if (findState) {
            return 1;
        }
        return 0;
    }

    /**
     * 输出日志
     * 
     * @param msg
     *            : 日志内容
     */
    public void logMessage(String msg) {

        log(msg);
    }

    /**
     * Registers on the application context, matching the unregister in releaseDevice.
     * bluetoothReceiver is set only after registration succeeds, and it stays null if registration
     * throws.
     */
    public void registerReceiver2() {
        try {
            BluetoothReceiver receiver = new BluetoothReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            context.getApplicationContext().registerReceiver(receiver, filter);
            bluetoothReceiver = receiver;
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
