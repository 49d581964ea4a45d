/*
 * Wraps a card reader driven through static Controler calls in a listener-based API. Each public
 * method sends device commands, fills a CommandReturn, and reports progress, results and errors
 * through the CommunicationListener held in listener. Card reads branch on posInfoResult. When
 * isMP60NDevice matches, statEmvSwiper and GetCardNo take a contactless-only path that opens the
 * reader, runs EMV and fetches IC data step by step. Otherwise one ReadCard call does the work and
 * the PIN is collected afterwards. Nothing here assigns swiperKsnResult or posInfoResult, so
 * callers set them before any read or KSN request; a successful full read stores the PAN that
 * getDeviceIdentifyInfo later needs.
 */
package com.mf.mpos.ryx;

import android.content.Context;
import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.EmvTagDef;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.GetCSwiperKsnResult;
import com.mf.mpos.pub.result.GetEmvDataResult;
import com.mf.mpos.pub.result.GetEmvICDataResult;
import com.mf.mpos.pub.result.GetTusnInfoResult;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.pub.result.OpenCardReaderResult;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.pub.result.StartEmvResult;
import com.mf.mpos.util.Misc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 *类名   :  CommandController
 *功能   :  供第三方调用的SDK接口
 *
 */
public class CommandController {

    private static final String TAG = "CommandController";
    /**
     * Expiry date text from the last successful ReadCard in statEmvSwiper, set together with
     * lastpan.
     */
    private String lastexpData;
    /**
     * PAN text from the most recent full read on either path. It stays null until then, and
     * getDeviceIdentifyInfo leaves out factor and cipher while it is null.
     */
    private String lastpan;
    /**
     * Random from the last ReadCard, converted from hex text to bytes; the same array is handed
     * out as Return_PSAMRandom.
     */
    private byte[] lastrandom;
    /**
     * Supplies sn and padid for the KSN, and padid alone as the PSAM number. get_Ksn and both read
     * paths read it without a null check.
     */
    public GetCSwiperKsnResult swiperKsnResult = null;
    /**
     * Its posVer selects the read path and fills getDeviceKSNInfo. While it is null, the
     * contactless path is never chosen and getDeviceKSNInfo returns an empty map.
     */
    public ReadPosInfoResult posInfoResult = null;
    public Context                    context;
    /**
     * Target of every callback. Callbacks read this field when they fire, so
     * setCommunicationListener affects reads already in progress.
     */
    public CommunicationListener listener;

    /**
     * 描述:CommandController构造函数，主要用于初始化参数
     *
     * @param context  上下文
     * @param listener 通信回调接口
     */
    public CommandController(Context context, CommunicationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The KSN is sn followed directly by padid: sn "1234" and padid "56" give "123456", with no
     * padding or separator.
     */
    private String get_Ksn() {
        return  swiperKsnResult.sn + swiperKsnResult.padid;
    }
    /**
     * 描述:是否是MP60N设备
     *
     * @return true or false
     */
    private boolean isMP60NDevice(){
        // Only the version prefix is compared, so any posVer starting with those four characters
        // matches. A null posInfoResult gives false.
        if( posInfoResult!=null && posInfoResult.posVer.startsWith("M60F")){
            Log.d(TAG,"isMP60NDevice:true");
            return  true;
        }else{
            Log.d(TAG,"isMP60NDevice:false");
            return  false;
        }
    }

    /**
     * Contactless read used in place of ReadCard. It opens the reader for RFID, runs a full EMV
     * sale forced online, fetches the listed tags as TLV, then fetches IC card fields into ret.
     * Failures go to listener callbacks, and ret is returned with whatever fields were already
     * set. A successful read ends with OnReadCard and leaves lastpan set.
     */
    private  CommandReturn readCardMP60N(int Mode, int PINkeyindex, int DesKeyindex, int MacKeyindexint, int Ctrlmode, byte[] Tandom, String Money, byte[] Appenddata, int Time, Transactioninfo transactionInfo){
        Log.d(TAG, "readCardMP60N");

        CommandReturn ret = new CommandReturn();

       // Money must be decimal digits. Long.parseLong throws NumberFormatException on text like
       // "12.50", before any device command is sent.
       long lmoney = Long.parseLong(Money);

        // Done once, outside the retry loop, so a CHECKERR retry does not reset the device again.
        Controler.ResetPos();

       OpenCardReaderResult openCardReaderResult;

        // Repeats while communication succeeds but the card check reports CHECKERR, calling
        // OnWaitingcard before each attempt, so a bad tap prompts again instead of failing. Any
        // communication error ends the loop and is handled below.
        do {
            listener.OnWaitingcard();
            // Only the RFID interface is opened. The random bytes are passed as hex text and the
            // timeout is converted from milliseconds to seconds.
            openCardReaderResult = Controler.OpenCardReader("",lmoney,Time / 1000, CommEnum.OPENCARDTYPE.RFID,"",Misc.hex2asc(Tandom));
        }while(openCardReaderResult.commResult.equals(CommEnum.COMMRET.NOERROR) && openCardReaderResult.cardType.equals(CommEnum.SWIPECARDTYPE.CHECKERR));
        Log.d(TAG, "OpenCardReader result:" + openCardReaderResult.commResult);
        Log.d(TAG, "OpenCardReader cardType:" + openCardReaderResult.cardType);

        if (openCardReaderResult.commResult.equals(CommEnum.COMMRET.NOERROR)) {

            // Only an RFID result goes on to EMV processing. Other card types skip to the final
            // return of ret.
            if(openCardReaderResult.cardType.equals(CommEnum.SWIPECARDTYPE.RFID)){
                // CardType 3 is the same code the ReadCard path uses for an IC card.
                ret.CardType = 3;
                Log.d(TAG, "OpenCardReader StartEmv");
                // Full EMV flow as a sale, with electronic cash forbidden and online forced, using
                // the same amount given to OpenCardReader.
                StartEmvResult startEmvResult = Controler.StartEmv(lmoney, 0, CommEnum.TRANSTYPE.FUNC_SALE,
                        CommEnum.ECASHPERMIT.FORBIT, CommEnum.EMVEXECTYPE.FULL, CommEnum.FORCEONLINE.YES);

                Log.d(TAG, "OpenCardReader StartEmv commResult:" + startEmvResult.commResult);
                Log.d(TAG, "OpenCardReader StartEmv execResult:" + startEmvResult.execResult);

                if(startEmvResult.commResult.equals(CommEnum.COMMRET.NOERROR)){
                    // SUCC, ONLINE and ACCEPT all count as a usable session, and the IC data is
                    // fetched for any of them.
                    if(startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.SUCC) ||
                            startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.ONLINE)  ||
                            startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.ACCEPT))
                    {

                        // Same tags, in the same order, as statEmvSwiper sets on ReadCardParam.
                        List<byte[]> tags = new ArrayList<byte[]>();
                        tags.add(EmvTagDef.EMV_TAG_9F26_IC_AC);//EMV终端AC密文
                        tags.add(EmvTagDef.EMV_TAG_9F27_IC_CID);//密文信息数据
                        tags.add(EmvTagDef.EMV_TAG_9F10_IC_ISSAPPDATA);//发卡行应用数据
                        tags.add(EmvTagDef.EMV_TAG_9F37_TM_UNPNUM);//不可预知数
                        tags.add(EmvTagDef.EMV_TAG_9F36_IC_ATC);//应用交易序号（ATC）
                        tags.add(EmvTagDef.EMV_TAG_95_TM_TVR);//终端验证结果（TVR）
                        tags.add(EmvTagDef.EMV_TAG_9A_TM_TRANSDATE);//交易日期
                        tags.add(EmvTagDef.EMV_TAG_9C_TM_TRANSTYPE);//交易类型
                        tags.add(EmvTagDef.EMV_TAG_9F02_TM_AUTHAMNTN);//授权金额
                        tags.add(EmvTagDef.EMV_TAG_5F2A_TM_CURCODE);//交易货币代码
                        tags.add(EmvTagDef.EMV_TAG_82_IC_AIP);//应用交互特征（AIP）
                        tags.add(EmvTagDef.EMV_TAG_9F1A_TM_CNTRYCODE);//终端国家代码
                        tags.add(EmvTagDef.EMV_TAG_9F03_TM_OTHERAMNTN);//其它金额
                        tags.add(EmvTagDef.EMV_TAG_9F33_TM_CAP);//终端性能
                        tags.add(EmvTagDef.EMV_TAG_9F34_TM_CVMRESULT);//持卡人验证方式结果
                        tags.add(EmvTagDef.EMV_TAG_9F35_TM_TERMTYPE);//终端类型
                        tags.add(EmvTagDef.EMV_TAG_9F1E_TM_IFDSN);//接口设备(IFD)序列号
                        tags.add(EmvTagDef.EMV_TAG_84_IC_DFNAME);//专用文件名
                        tags.add(EmvTagDef.EMV_TAG_9F09_TM_APPVERNO);//应用程序版本号
                        tags.add(EmvTagDef.EMV_TAG_9F63_TM_BIN);//BIN
                        tags.add(EmvTagDef.EMV_TAG_9F41_TM_TRSEQCNTR);//交易序列计数器

                        Log.d(TAG, "OpenCardReader GetEmvData");

                        // The TLV block is held here and becomes EmvDataInfo only after the IC
                        // data read below also succeeds.
                        GetEmvDataResult getEmvDataResult = Controler.GetEmvData(tags,false);

                        Log.d(TAG, "OpenCardReader getdata result:" + getEmvDataResult.commResult);

                        if(!getEmvDataResult.commResult.equals(CommEnum.COMMRET.NOERROR)){
                            Log.d(TAG, "onError"+ openCardReaderResult.commResult.toDisplayName());
                            listener.onError(-1, openCardReaderResult.commResult.toDisplayName());
                            return  ret;
                        }

                        GetEmvICDataResult getEmvICDataResult = Controler.GetEmvICData(); //获取IC卡数据

                        if(getEmvICDataResult.commResult == CommEnum.COMMRET.NOERROR){

                            ret.EmvDataInfo = getEmvDataResult.tlvData;

                            // 5F24 and 5A arrive as bytes and are turned into hex text before
                            // taking bytes, so expiry and PAN are returned as ASCII digit bytes,
                            // as MF60NGetCardNo also does.
                            ret.cardexpiryDate = Misc.hex2asc(getEmvICDataResult.APPEXPIREDATE_5F24).getBytes()  ;
                            ret.CardSerial = getEmvICDataResult.PANSN_5F34;

                            // Removing F strips the pad nibble of an odd-length PAN: hex text
                            // 6222021234567890123F becomes 6222021234567890123.
                            ret.Return_CardNo = Misc.hex2asc(getEmvICDataResult.PAN_5A).replace("F", "").getBytes();
                            ret.Return_Track2 = getEmvICDataResult.TRACK2EQUDATA_57;
                            // The IC random is made into a String, then packed into bytes with
                            // asc2hex, the same form the ReadCard path stores.
                            ret.Return_PSAMRandom = Misc.asc2hex(new String(getEmvICDataResult.random));
                            // The PSAM number is padid alone, while Return_Ksn puts sn in front of
                            // it.
                            ret.Return_PSAMNo = swiperKsnResult.padid.getBytes();
                            ret.Return_Ksn =get_Ksn();

                            Log.d(TAG, "OnReadCard commandReturn.Return_PSAMRandom:"+ Misc.hex2asc(ret.Return_PSAMRandom));
                            Log.d(TAG, "OnReadCard commandReturn.Return_PSAMNo:"+ Misc.hex2asc(ret.Return_PSAMNo));
                            Log.d(TAG, "OnReadCard commandReturn.Return_Ksn:"+ ret.Return_Ksn);


                            // The PAN kept here is used later by getDeviceIdentifyInfo. The stored
                            // value is the PAN digits as text.
                            lastpan =  new String(ret.Return_CardNo);
                            // OnReadCard fires only after every field above is set; the same
                            // object is also returned to the caller.
                            listener.OnReadCard(ret);
                        }else{
                            Log.d(TAG, "onError"+ getEmvICDataResult.commResult.toDisplayName());
                            listener.onError(-1, getEmvICDataResult.commResult.toDisplayName());
                            return ret;
                        }

                    }

                    // A result such as SUCC whose IC data read fails is reported above and does
                    // not reach these checks.
                    if(startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.REJECT)||
                            startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.FAIL)){
                        Log.d(TAG, "CommEnum.STARTEMVRESULT.REJECT");
                        //交易失败
                        listener.onError(-1, "Card reading failed");
                        return ret;
                    }
                    if(startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.FALLBACK)){
                        Log.d(TAG, "CommEnum.STARTEMVRESULT.FALLBACK");
                        //走IC卡刷卡降级操作
                        listener.onError(-1, "IC card downgrade operation");
                        return ret;
                    }
                }else{
                    // A StartEmv communication failure is split into timeout, disconnect and other
                    // errors, in the same way as the open step below.
                    if(startEmvResult.commResult.equals(CommEnum.COMMRET.TIMEOUT)){
                        Log.d(TAG, "CommEnum.COMMRET.TIMEOUT");
                        //接口超时
                        listener.OnTimeout();
                        return ret;
                    }
                    else if(startEmvResult.commResult.equals(CommEnum.COMMRET.CONNDISCONNECT)){
                        Log.d(TAG, "CommEnum.COMMRET.CONNDISCONNECT");
                        //连接断开
                        listener.onDeviceUnPresent();
                        return ret;
                    }
                    else{
                        //其它
                        Log.d(TAG, "onError"+ openCardReaderResult.commResult.toDisplayName());
                        listener.onError(-1, openCardReaderResult.commResult.toDisplayName());
                    }
                }


            }
        }else {
            // Open-reader failures map as TIMEOUT to OnTimeout, CONNDISCONNECT to
            // onDeviceUnPresent, and anything else to onError with code -1.
            if(openCardReaderResult.commResult.equals(CommEnum.COMMRET.TIMEOUT)){
                //接口超时
                listener.OnTimeout();
                return ret;
            }
            else if(openCardReaderResult.commResult.equals(CommEnum.COMMRET.CONNDISCONNECT)){
                Log.d(TAG, "CommEnum.COMMRET.CONNDISCONNECT");
                //连接断开
                listener.onDeviceUnPresent();
                return ret;
            }
            else{
                //其它
                Log.d(TAG, "onError"+ openCardReaderResult.commResult.toDisplayName());
                listener.onError(-1, openCardReaderResult.commResult.toDisplayName());
            }
        }
        // Reached after a non-RFID open result, after a generic error branch, or after an EMV
        // result outside those checked above; ret may then be empty.
        return  ret;

    }

    /**
     * Reads only the card number and expiry, using a balance-inquiry ReadCard with zero amount, no
     * PIN and a 60-second card timeout. Results go into ret as raw bytes and to
     * OnGetCardNoExpiryDate as text. Devices matched by isMP60NDevice use MF60NGetCardNo instead.
     */
    public CommandReturn GetCardNo() {

        if(isMP60NDevice()){
            return  MF60NGetCardNo();
        }

        CommandReturn ret = new CommandReturn();


        ReadCardParam param = new ReadCardParam();
        param.setTransType(CommEnum.TRANSTYPE.FUNC_BALANCE); //查询余额
        param.setTransName("Get card number"); //交易描述
        param.setCardTimeout((byte) 60); //超时时间 60s
        param.setAmount(0L);
        param.setPinInput((byte) 0);	//是否需要输入密码 0(不输入密码) 1(输入密码)

        // The serial number is three zero bytes converted with hex2asc.
        param.setLsh(Misc.hex2asc(new byte[3]));	// 流水号

        ReadCardResult result = Controler.ReadCard(param);

        // The error code is the negated ordinal of the communication result; for example, ordinal
        // 2 gives -2.
        if (result.commResult != CommEnum.COMMRET.NOERROR) {
            listener.onError(result.commResult.ordinal() * -1, result.commResult.toDisplayName());
            return ret;
        }

        // Maps ReadCard codes 1, 2 and 3 to CardType 0, 1 and 3. An unlisted code such as 0 or 4
        // sets -1 and still falls through to report the PAN and expiry.
        switch (result.cardType) {
            case 1://磁道卡
                ret.CardType = 0;
                break;
            case 2:		//双界面
                ret.CardType = 1;
                break;
            case 3://ic卡
                ret.CardType = 3;

                break;
            // For timeout and read-error results the method returns after that callback, without
            // passing the expiry date and PAN to OnGetCardNoExpiryDate.
            case 5:		//刷卡超时
                listener.OnTimeout();
                return ret;
            case 6: //检测卡操作错误
                listener.onError(0, "Card reading error");
                return ret;
            default:
                ret.CardType = -1;
                break;
        }

        // The same data is reported twice: raw tag bytes go into ret here, and the pan and expData
        // strings go to the callback below.
        ret.cardexpiryDate = result.GetBytes(ReadCardResult.Tag.expData.toByte());
        ret.Return_CardNo = result.GetBytes(ReadCardResult.Tag.pan.toByte());

        listener.OnGetCardNoExpiryDate(result.pan, result.expData);
        return ret;
    }

    /**
     * 描述:获取Ksn
     *
     * @return String ksn
     */
    public String Get_Ksn() {

        // Builds the KSN from swiperKsnResult on each call without contacting the device, then
        // reports it through OnGetKsn before returning it.
        String ksn = get_Ksn();

        listener.OnGetKsn(ksn);

        return ksn;
    }

    /**
     * @param macMode  MAC模式（仅记录日志）
     * @param keyIndex 密钥索引（仅记录日志）
     * @param Random   随机数（仅记录日志）
     * @param mac      待mac数据
     * @return 含MAC结果及MAC随机数的CommandReturn
     */
    public CommandReturn Get_MAC(int macMode, int keyIndex, byte[] Random, byte[] mac) {
        Log.d(TAG, "macMode:" + macMode);
        Log.d(TAG, "keyindex:" + keyIndex);
        Log.d(TAG, "Random:" + Misc.hex2asc(Random));
        Log.d(TAG, "data:" + Misc.hex2asc(mac));

        CommandReturn ret = new CommandReturn();

        // The MAC is computed with X99 over the whole of mac; mac must not be null, since its
        // length is read.
        CalMacResult result = Controler.CalMac(CommEnum.MACALG.ENCRYPTION_MAC_X99, mac, mac.length);

        // Holds 8 MAC bytes followed by 8 random bytes. Its hex text, as ASCII bytes, becomes
        // Return_PSAMMAC, and the raw random is also returned separately.
        byte[] returnmac = new byte[16];

        // Exactly 8 bytes are copied from each source, so macvalue and macrandom must each hold at
        // least 8.
        Misc.memcpy(returnmac, result.macvalue, 8);
        Misc.memcpy(returnmac, 8, result.macrandom, 0, 8);

        String strret = Misc.hex2asc(returnmac);

        ret.Return_PSAMRandom = result.macrandom;
        ret.Return_PSAMMAC = strret.getBytes();

        return ret;
    }

    public CommandReturn Get_PsamRandom(int PsamKeyIndex) {
        return null;
    }

    /**
     * Contactless card-number read with the same open, CHECKERR retry and EMV sequence as
     * readCardMP60N. It uses amount 1, a 30-second timeout and a fixed random string, and it skips
     * the TLV tag fetch. On success it sets CardType 3 and calls OnGetCardNoExpiryDate with the
     * PAN and expiry as strings.
     */
    public CommandReturn MF60NGetCardNo(){
        Log.d(TAG, "MF60NGetCardNo");
        CommandReturn ret = new CommandReturn();

        OpenCardReaderResult openCardReaderResult;

        // Reset happens once before the retry loop, as in readCardMP60N.
        Controler.ResetPos();
        do {
            listener.OnWaitingcard();
            openCardReaderResult = Controler.OpenCardReader("",1,30, CommEnum.OPENCARDTYPE.RFID,"","000000");
        }while(openCardReaderResult.commResult.equals(CommEnum.COMMRET.NOERROR) && openCardReaderResult.cardType.equals(CommEnum.SWIPECARDTYPE.CHECKERR));
        Log.d(TAG, "MF60NGetCardNo result:" + openCardReaderResult.commResult);
        Log.d(TAG, "MF60NGetCardNo cardType:" + openCardReaderResult.cardType);

        if (openCardReaderResult.commResult.equals(CommEnum.COMMRET.NOERROR)) {
            if(openCardReaderResult.cardType.equals(CommEnum.SWIPECARDTYPE.RFID)){
                Log.d(TAG, "MF60NGetCardNo StartEmv");
                // StartEmv gets the same amount of 1 as the open call, so the number lookup still
                // runs as a forced-online sale.
                StartEmvResult startEmvResult = Controler.StartEmv(1, 0, CommEnum.TRANSTYPE.FUNC_SALE,
                        CommEnum.ECASHPERMIT.FORBIT, CommEnum.EMVEXECTYPE.FULL, CommEnum.FORCEONLINE.YES);
                Log.d(TAG, "MF60NGetCardNo StartEmv commResult:" + startEmvResult.commResult);
                Log.d(TAG, "MF60NGetCardNo StartEmv execResult:" + startEmvResult.execResult);

                if(startEmvResult.commResult.equals(CommEnum.COMMRET.NOERROR)){
                    if(startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.SUCC) ||
                            startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.ONLINE)  ||
                            startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.ACCEPT))
                    {
                        GetEmvICDataResult getEmvICDataResult = Controler.GetEmvICData();

                        if(getEmvICDataResult.commResult == CommEnum.COMMRET.NOERROR){
                            ret.CardType =3;
                            ret.cardexpiryDate = Misc.hex2asc(getEmvICDataResult.APPEXPIREDATE_5F24).getBytes();
                            // PAN F stripping works as in readCardMP60N. lastpan is not updated
                            // here, so getDeviceIdentifyInfo keeps the PAN of the last full read.
                            ret.Return_CardNo = Misc.hex2asc(getEmvICDataResult.PAN_5A).replace("F", "").getBytes();
                            listener.OnGetCardNoExpiryDate(new String(ret.Return_CardNo), new String(ret.cardexpiryDate));
                            return ret;
                        }else{
                            Log.d(TAG, "onError"+ getEmvICDataResult.commResult.toDisplayName());
                            listener.onError(-1, getEmvICDataResult.commResult.toDisplayName());
                            return ret;
                        }
                    }

                    if(startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.REJECT)||
                            startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.FAIL)){
                        Log.d(TAG, "CommEnum.STARTEMVRESULT.REJECT");
                        //交易失败
                        listener.onError(-1, "Card reading failed");
                        return ret;
                    }
                    if(startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.FALLBACK)){
                        Log.d(TAG, "CommEnum.STARTEMVRESULT.FALLBACK");
                        //走IC卡刷卡降级操作
                        listener.onError(-1, "IC card downgrade operation");
                        return ret;
                    }
                }else{
                    if(startEmvResult.commResult.equals(CommEnum.COMMRET.TIMEOUT)){
                        Log.d(TAG, "CommEnum.COMMRET.TIMEOUT");
                        //接口超时
                        listener.OnTimeout();
                        return ret;
                    }
                    else if(startEmvResult.commResult.equals(CommEnum.COMMRET.CONNDISCONNECT)){
                        Log.d(TAG, "CommEnum.COMMRET.CONNDISCONNECT");
                        //连接断开
                        listener.onDeviceUnPresent();
                        return ret;
                    }
                    else{
                        //其它
                        Log.d(TAG, "onError"+ openCardReaderResult.commResult.toDisplayName());
                        listener.onError(-1, openCardReaderResult.commResult.toDisplayName());
                    }
                }

            }
        }else {
            if(openCardReaderResult.commResult.equals(CommEnum.COMMRET.TIMEOUT)){
                //接口超时
                listener.OnTimeout();
                return ret;
            }
            else if(openCardReaderResult.commResult.equals(CommEnum.COMMRET.CONNDISCONNECT)){
                Log.d(TAG, "CommEnum.COMMRET.CONNDISCONNECT");
                //连接断开
                listener.onDeviceUnPresent();
                return ret;
            }
            else{
                //其它
                Log.d(TAG, "onError"+ openCardReaderResult.commResult.toDisplayName());
                listener.onError(-1, openCardReaderResult.commResult.toDisplayName());
            }
        }

        return  ret;
    }

    /**
     * 释放资源
     */
    public void ReleaseDevice() {

        // lastpan, the stored results and the listener in this object are not cleared here.
        Controler.Destory();
    }

    public CommandReturn UpdateTerminalParameters(int UpdateParaControl, int ParaNum, String Para) {

        return null;
    }

    /**
     * 描述获取设备标识信息
     *
     * @return HashMap<String, String>
     * ksn(设备KSN) ，
     * factor(随机因子)，
     * cipher(密文),对应 <String,String>
     */

    public HashMap<String, String> getDeviceIdentifyInfo() {

        Log.d(TAG, "getDeviceIdentifyInfo");

        StringBuilder logBuilder = new StringBuilder();

        HashMap<String, String> IdentifyInfo = new HashMap<String, String>();
        // ksn is put on every call. factor and cipher come from GetTusnInfo with the last read PAN
        // and are absent until a full read sets lastpan, so the log then shows null for them.
        IdentifyInfo.put("ksn",  get_Ksn());
        if(lastpan!=null){
            GetTusnInfoResult tusnRet = Controler.GetTusnInfo(lastpan);
            IdentifyInfo.put("factor", tusnRet.random);
            IdentifyInfo.put("cipher", tusnRet.sndata);
        }

        Log.d(TAG, "getDeviceIdentifyInfo:" +
                logBuilder.append("ksn:" + IdentifyInfo.get("ksn"))
                        .append("factor:" + IdentifyInfo.get("factor"))
                        .append("cipher:" + IdentifyInfo.get("cipher"))
                        .toString());

        return IdentifyInfo;

    }

    /**
     * 描述：获取设备信息
     *
     * @return HashMap<String, String>
     * ksn(设备KSN) ，
     * deviceType：（设备型号），
     * deviceModel:(设备型号)
     * company:(厂商名称)
     * softversion:(软件版本)
     */

    public HashMap<String, String> getDeviceKSNInfo() {
        HashMap<String, String> KsnInfo = new HashMap<String, String>();

        // The local copy refers to the same object as the field.
        ReadPosInfoResult posInfoResult = this.posInfoResult;
        StringBuilder logBuilder = new StringBuilder();
        // With no posInfoResult the map comes back empty, and the log shows null for each key.
        if (this.posInfoResult != null) {
            KsnInfo.put("ksn", get_Ksn());
            // deviceType and deviceModel are both the first four characters of posVer: "ABCD-1.2"
            // gives "ABCD". A posVer shorter than four characters makes substring throw.
            KsnInfo.put("deviceType", this.posInfoResult.posVer.substring(0, 4));
            KsnInfo.put("deviceModel", this.posInfoResult.posVer.substring(0, 4));
            KsnInfo.put("company", "Dorvafen");
            KsnInfo.put("softversion", posInfoResult.posVer);

        }

        Log.d(TAG, "getDeviceKSNInfo:" + logBuilder.append("ksn:" + KsnInfo.get("ksn"))
                .append("deviceType:" + KsnInfo.get("deviceType"))
                .append("deviceModel:" + KsnInfo.get("deviceModel"))
                .append("company:" + KsnInfo.get("company"))
                .append("softversion:" + KsnInfo.get("softversion"))
                .toString());

        return KsnInfo;
    }

    /**
     * 判断是否设备有连上
     *
     * @return boolean（true表示连接上，false表示未连接）
     */

    public boolean isDevicePresent() {
        // Every check fires one callback, OnDevicePresent or onDeviceUnPresent, besides returning
        // the state, so repeated polling repeats the notifications.
        if (Controler.posConnected()) {
            listener.OnDevicePresent();//上线通知
            return true;
        } else {
            listener.onDeviceUnPresent();//掉线通知
            return false;
        }
    }

    /**
     * 描述：二次发卡
     *
     * @param respCode 响应码
     * @param iccData  IC卡数据
     * @return CommandReturn
     * bReturn：授权结果
     */
    public CommandReturn secondIssuance(String respCode, String iccData) {

        CommandReturn ret = new CommandReturn();

        // iccData is hex text packed into bytes before it is handed to the online-response step; a
        // null iccData fails on length().
        byte[] data = Misc.asc2hex(iccData, iccData.length(), 0);

        // Only respCode "00" is passed as an approval; bReturn holds the byte form of the
        // resulting authResult.
        ret.bReturn = Controler.EmvDealOnlineRsp(respCode.equals("00"), data, data.length).authResult.toByte();

        return ret;
    }

    /**
     * 描述:设置回调监听接口
     *
     * @param listener 回调监听
     */

    public void setCommunicationListener(CommunicationListener listener) {
        // Callbacks read this field when they fire, including the step listener made inside
        // statEmvSwiper, so they go to the new listener.
        this.listener = listener;
    }

    /**
     * 描述:统一接口
     *
     * @param Mode                  未使用
     * @param PINkeyindex           Pin密钥索引
     * @param DesKeyindex           DES密钥索引
     * @param MacKeyindexint        Mac密钥索引
     * @param Ctrlmode              未使用
     * @param Tandom                随机数，用作流水号
     * @param Money                 10进制的ASC码金额
     * @param Appenddata            未使用
     * @param Time                  超时时间（毫秒）
     * @param transactionInfo       交易类型及PIN最大长度，可为空
     * @return CommandReturn
     */

    public CommandReturn statEmvSwiper(int Mode, int PINkeyindex, int DesKeyindex, int MacKeyindexint, int Ctrlmode, byte[] Tandom, String Money, byte[] Appenddata, int Time, Transactioninfo transactionInfo) {

        Log.d(TAG, "Mode:" + Mode);

        Log.d(TAG, "Pinkeyindex:" + PINkeyindex);

        Log.d(TAG, "DesKeyindex:" + DesKeyindex);

        Log.d(TAG, "MacKeyindexint:" + MacKeyindexint);

        Log.d(TAG, "Ctrlmode:" + Ctrlmode);

        Log.d(TAG, "Tandom:" + Misc.hex2asc(Tandom));

        Log.d(TAG, "Money:" + Money);

        Log.d(TAG, "Appenddata:" + Misc.hex2asc(Appenddata));

        Log.d(TAG, "Time:" + Time);

        Log.d(TAG, "Transactioninfo" + transactionInfo);

        // The whole call is handed to readCardMP60N, which never asks for a PIN, and none of the
        // steps below run.
        if(isMP60NDevice()){
            return  readCardMP60N(Mode,  PINkeyindex,  DesKeyindex,  MacKeyindexint,  Ctrlmode,  Tandom,  Money,  Appenddata,Time, transactionInfo);
        }

        CommandReturn ret = new CommandReturn();

        ReadCardParam param = new ReadCardParam();
        // Step callbacks from ReadCard become prompts; other step codes are ignored.
        param.setOnSteplistener(new ReadCardParam.onStepListener() {
            @Override
            public void onStep(byte step) {
                switch (step) {
                    case 0x01://请刷卡
                        listener.OnWaitingcard();
                        break;
                    case 0x02://请插卡
                        listener.OnIcinsert();
                        break;
                }
            }
        });

        // Parsed before any device call, so a non-numeric Money throws before the reader is used.
        long lmoney = Long.parseLong(Money);

        CommEnum.TRANSTYPE transType;

        // transactionInfo is optional, and a null object or null type falls back to a sale.
        if (transactionInfo != null && transactionInfo.getTransType() != null) {
            Log.d(TAG, "GetTransType:" +  transactionInfo.getTransType());
            transType =  transactionInfo.getTransType();
        }
        else{
                //默认交易类型消费
               transType = CommEnum.TRANSTYPE.FUNC_SALE;
        }

         param.setTransType(transType);
        // Time is in milliseconds, and integer division plus a byte cast give seconds. For
        // example, 60000 gives 60 and 999 gives 0, while 128000 gives 128, which wraps to -128.
        param.setCardTimeout((byte) (Time / 1000));
        param.setAmount(lmoney);
        // Tandom bytes are sent as hex text.
        param.setLsh(Misc.hex2asc(Tandom));

        Log.w(TAG, "statEmvSwiper: PINkeyindex="+PINkeyindex );

        // No PIN is taken inside ReadCard; when needed, InputPin collects it after the read.
        param.setPinInput((byte) 0);

        List<byte[]> emvTags = new ArrayList<byte[]>();
        emvTags.add(EmvTagDef.EMV_TAG_9F26_IC_AC);
        emvTags.add(EmvTagDef.EMV_TAG_9F27_IC_CID);
        emvTags.add(EmvTagDef.EMV_TAG_9F10_IC_ISSAPPDATA);
        emvTags.add(EmvTagDef.EMV_TAG_9F37_TM_UNPNUM);
        emvTags.add(EmvTagDef.EMV_TAG_9F36_IC_ATC);
        emvTags.add(EmvTagDef.EMV_TAG_95_TM_TVR);
        emvTags.add(EmvTagDef.EMV_TAG_9A_TM_TRANSDATE);
        emvTags.add(EmvTagDef.EMV_TAG_9C_TM_TRANSTYPE);
        emvTags.add(EmvTagDef.EMV_TAG_9F02_TM_AUTHAMNTN);
        emvTags.add(EmvTagDef.EMV_TAG_5F2A_TM_CURCODE);
        emvTags.add(EmvTagDef.EMV_TAG_82_IC_AIP);
        emvTags.add(EmvTagDef.EMV_TAG_9F1A_TM_CNTRYCODE);
        emvTags.add(EmvTagDef.EMV_TAG_9F03_TM_OTHERAMNTN);
        emvTags.add(EmvTagDef.EMV_TAG_9F33_TM_CAP);
        emvTags.add(EmvTagDef.EMV_TAG_9F34_TM_CVMRESULT);
        emvTags.add(EmvTagDef.EMV_TAG_9F35_TM_TERMTYPE);
        emvTags.add(EmvTagDef.EMV_TAG_9F1E_TM_IFDSN);
        emvTags.add(EmvTagDef.EMV_TAG_84_IC_DFNAME);
        emvTags.add(EmvTagDef.EMV_TAG_9F09_TM_APPVERNO);
        emvTags.add(EmvTagDef.EMV_TAG_9F63_TM_BIN);
        emvTags.add(EmvTagDef.EMV_TAG_9F41_TM_TRSEQCNTR);

        // These tags come back under the icData tag of the result.
        param.setTags(emvTags);

        ReadCardResult result = Controler.ReadCard(param);

        Log.d(TAG, "ReadCardResult:" + result.commResult);

        if (result.commResult != CommEnum.COMMRET.NOERROR) {


            // The error code is the negated ordinal, as in GetCardNo.
            listener.onError(result.commResult.ordinal() * -1, result.commResult.toDisplayName());
            return ret;
        }

        // Unlike GetCardNo, the cancel, timeout and error cases only notify and break. Whether the
        // fields below are filled depends on isSucc, not on this switch.
        switch (result.cardType) {
            case 0: // 取消交易
                listener.onCancleStatEmvSwiper();
                break;
            case 1://磁道卡

                 ret.CardType = 0;

                break;
            case 2:		//双界面
                ret.CardType = 1;
                break;
            case 3:		//ic卡
                 ret.CardType = 3;
                break;
            case 5:		//刷卡超时
                listener.OnTimeout();
                break;
            case 6: //检测卡操作错误
                listener.onError(0, "Card reading error");
                break;
            default:
                ret.CardType = -1;
                listener.onError(1, "Card reading error 2");
                break;
        }

        // Only a successful read fills ret, stores lastpan and lastexpData, and calls OnReadCard.
        // Otherwise ret returns with at most CardType set.
        if (result.isSucc()) {
            ret.EmvDataInfo = result.GetBytes(ReadCardResult.Tag.icData.toByte());
            ret.cardexpiryDate = result.GetBytes(ReadCardResult.Tag.expData.toByte());
            ret.CardSerial = result.GetBytes(ReadCardResult.Tag.pansn.toByte());
            ret.Return_CardNo = result.GetBytes(ReadCardResult.Tag.pan.toByte());
            ret.Return_Track2 = result.GetBytes(ReadCardResult.Tag.track2.toByte());
            ret.Return_Track3 = result.GetBytes(ReadCardResult.Tag.track3.toByte());

            if (result.randomdata != null){
                // randomdata is hex text. Its bytes are kept in lastrandom, returned as
                // Return_PSAMRandom, and used for the tail of the PIN field below.
                lastrandom = Misc.asc2hex(result.randomdata, result.randomdata.length(), 0);
                ret.Return_PSAMRandom = lastrandom;
            }

            ret.Return_PSAMMAC = result.GetBytes(ReadCardResult.Tag.mac.toByte());
            // As on the contactless path, the PSAM number is padid without sn.
            ret.Return_PSAMNo = swiperKsnResult.padid.getBytes();

            if(result.cardType == 3 && PINkeyindex==1){
                //IC卡且PIN密钥索引为1时不输入PIN，PIN值为空

                 ret.Return_PSAMPIN = null;
            }else{

                // Starts as 12 bytes of 0xFF built from 24 hex characters; bytes with nothing
                // copied over stay as filler.
                ret.Return_PSAMPIN = Misc.asc2hex("FFFFFFFFFFFFFFFFFFFFFFFF", 24, 0);

                // PIN entry waits 60 seconds and allows up to 12 digits, unless transactionInfo
                // gives a nonzero maximum.
                byte inputPINTime = 60;

                byte inputPinLen = 12;

                if(transactionInfo != null && transactionInfo.getPinMaxLen() != 0){
                    Log.d(TAG, "getPinMaxLen:" + transactionInfo.getPinMaxLen());

                    inputPinLen = transactionInfo.getPinMaxLen();
                }

                //转入输入pin流程
                InputPinResult inputPinResult = Controler.InputPin(inputPinLen,inputPINTime,result.pan);

                // Cancel on the PIN pad calls onCancleStatEmvSwiper and returns before the KSN,
                // lastpan and OnReadCard steps.
                if(inputPinResult.keyType == CommEnum.POSKEYTYPE.CANCEL){
                    listener.onCancleStatEmvSwiper();
                    return  ret;
                }

                // A nonzero PIN length puts the 8-byte PIN block first; a zero-length entry sends
                // a null PIN field instead.
                if(inputPinResult.pwdLen>0){
                  /*
                  8字节PIN值 + 4字节刷卡返回的随机数
                   */
                    Misc.memcpy(ret.Return_PSAMPIN,0,inputPinResult.pinBlock, 0, 8);
                    // The PIN field is 12 bytes: 8 bytes of PIN block followed by the first 4
                    // bytes of the random returned by this card read. A read with no random
                    // leaves those 4 bytes as the 0xFF filler.
                    if (ret.Return_PSAMRandom != null) {
                        Misc.memcpy(ret.Return_PSAMPIN,8,ret.Return_PSAMRandom, 0, 4);
                    }

                } else {

                    ret.Return_PSAMPIN = null;

                    Log.w(TAG, "Return_PSAMPIN  = null" );
                }

            }

            // Reached only when the PIN step was skipped or not cancelled.
            ret.Return_Ksn = get_Ksn();


            // This value feeds getDeviceIdentifyInfo and is the result.pan text, not the tag bytes
            // in Return_CardNo.
            lastpan = result.pan;

            lastexpData = result.expData;


            // OnReadCard receives the same object that is returned.
            listener.OnReadCard(ret);
        }

        // Also returned after failure, cancel or timeout, with whatever fields were set, so only
        // the callbacks tell these outcomes apart.
        return ret;
    }
}
