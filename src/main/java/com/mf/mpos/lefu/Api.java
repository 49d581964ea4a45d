/*
 * Wraps a card-reader controller in listener-style calls. Each public method issues one or a few
 * Controler calls, checks the returned communication code against NOERROR, and then calls either a
 * success callback or onError with that code's ordinal and display name. Devices are found by
 * MfstartSearchDev, which blocks its caller while BluetoothReceiver reports each discovery to the
 * stored search listener. The address found this way is later passed to MfopenDevice. The
 * card-reading calls MfgetTrackDataCipher, MfgetTrackDataPlain and MfstartPBOC store the card
 * number in cardPan. MfgetEncPinblock sends that number with its PIN request, so one of those
 * reads has to run first.
 */
package com.mf.mpos.lefu;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.EmvTagDef;
import com.mf.mpos.pub.EmvTlvData;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.CalPinResult;
import com.mf.mpos.pub.result.CommResult;
import com.mf.mpos.pub.result.GetDateTimeResult;
import com.mf.mpos.pub.result.GetEmvDataResult;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.pub.result.LoadMainKeyResult;
import com.mf.mpos.pub.result.LoadWorkKeyResult;
import com.mf.mpos.pub.result.OpenCardReaderResult;
import com.mf.mpos.pub.result.ReadMagcardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.pub.result.StartEmvResult;
import com.mf.mpos.util.Misc;
import com.mf.mpos.yeepay.DeviceParamterHelper;
import com.mf.yeepay.mpos.support.DeviceParamter;
import com.dorvafen.message.MessageComm;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class Api {

    /**
     * Tag for every Log call in the class, including those from the inner receiver. It is public
     * and static, so changing it affects all instances.
     */
    public static String logTag = "LefuApi";

    private boolean startSearchDevcancel = false;
    /**
     * Set by MfstartSearchDev and read by BluetoothReceiver through getDeviceSearchListener. While
     * it is null, found devices are logged but not reported.
     */
    private DeviceSearchListener deviceSearchListener = null;
    /**
     * Kept so that MfstartSearchDev can run Controler.Init again with the same context before a
     * Bluetooth search.
     */
    public Context context;
    /**
     * Holds the card number from the last successful track read or MfstartPBOC, and
     * MfgetEncPinblock passes it to Controler.CalPin. It starts empty and no method here clears
     * it, so it keeps the previous card's number until a new read replaces it.
     */
    public String cardPan = "";

    /**
     * Puts the controller into Bluetooth mode and starts listening for discovery broadcasts during
     * construction, so a later search can report devices without further setup.
     */
    public Api(Context context){

        this.context = context;
        Controler.Init(context, CommEnum.CONNECTMODE.BLUETOOTH);
        registerBluetoothReceiver(context);
    }
    /**
     * Turns each ACTION_FOUND broadcast into a DeviceInfo whose identifier is the Bluetooth
     * address, the value MfopenDevice later hands to Controler.connectPos. Disconnect broadcasts
     * are received and ignored, and any exception in the handler is dropped without logging.
     */
    public class BluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    BluetoothDevice device = intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Broadcasts that carry no device extra are skipped before any field is read.
                    if (device == null)
                        return;
                    Log.v(logTag, "Name : " + device.getName() + " Address: " + device.getAddress());
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setDevChannel(CommEnum.CONNECTMODE.BLUETOOTH);
                    deviceInfo.setIdentifier(device.getAddress());
                    deviceInfo.setName(device.getName());
                    // The listener is looked up on every broadcast, so one set by a newer
                    // MfstartSearchDev call takes effect for the next device found.
                    if(Api.getDeviceSearchListener(Api.this)!=null)
                        Api.getDeviceSearchListener(Api.this).discoverOneDevice(deviceInfo);
                    logInfo("Found Bluetooth device"+device.getName());
                    return;
                }
                if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {

                    return;
                }
                return;

            } catch (Exception e) {
                return;
            }
        }
    }
    private BluetoothReceiver bluetoothReceiver;
    /**
     * The new receiver is not stored in a field. A failure while registering is only printed, so
     * construction still completes, but no discovery events will arrive.
     */
    public void registerBluetoothReceiver(Context context) {
        try {
            BluetoothReceiver receiver = new BluetoothReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            // Registering on the application context ties the receiver to the process rather than
            // to the component that passed the context in.
            context.getApplicationContext().registerReceiver(receiver, filter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one AID entry to the reader, passing the bytes unchanged. On failure it reports the
     * COMMRET ordinal as the code and its display name as the message, which is the convention
     * most wrappers here follow.
     */
    public void MfAddAid(byte[] aid, AddAidListener listener)
    {
        CommResult ret = Controler.ICAidManage(CommEnum.ICAIDACTION.ADD, aid);
        if(ret.commResult.equals(CommEnum.COMMRET.NOERROR)){
            listener.onAddAidSucc();
        }else {
            listener.onError(ret.commResult.ordinal(), ret.commResult.toDisplayName());
        }
    }

    /**
     * Asks the reader to end EMV processing and maps the outcome like the other wrappers.
     */
    public void MfPBOCStop(PBOCStopListener listener)
    {
        CommResult ret = Controler.EndEmv();
        if(ret.commResult.equals(CommEnum.COMMRET.NOERROR)){
            listener.onPBOCStopSuccess();
        }else {
            listener.onError(ret.commResult.ordinal(), ret.commResult.toDisplayName());
        }
    }


    public void MfactiveM1Card(ActiveM1CardListener listener)
    {

    }


    public void MfaddDataToM1Card(int sectionNum, byte[] data, AddDataToM1CardListener listener)
    {

    }


    /**
     * Adds one public key record as given. MfclearPubKey uses the same controller call with the
     * CLEAR action and null data.
     */
    public void MfaddPubKey(byte[] publicKey, AddPubKeyListener listener)
    {

        CommResult ret = Controler.ICPublicKeyManage(CommEnum.ICPUBLICKEYACTION.ADD, publicKey);
        if(ret.commResult.equals(CommEnum.COMMRET.NOERROR)){
            listener.onAddPubKeySucc();
        }else {
            listener.onError(ret.commResult.ordinal(), ret.commResult.toDisplayName());
        }
    }

    public void MfauthM1Card(M1CardAuthModel model, AuthM1CardListener listener)
    {

    }


    /**
     * Makes the same Controler.CancelComm call as MfcancleTrade and MfstopSearchDev, so the three
     * behave identically here.
     */
    public void MfbreakOpenProcess()
    {
        Controler.CancelComm();
    }


    /**
     * Computes the MAC over the whole array with the UCB algorithm, using data.length as the
     * length. A null array therefore throws NullPointerException before the reader is contacted.
     */
    public void MfcalculateMac(byte[] data, CalcMacListener listener)
    {
        int datalen= data.length;
        CalMacResult ret = Controler.CalMac(CommEnum.MACALG.UCB, data, datalen);
        if(ret.commResult.equals(CommEnum.COMMRET.NOERROR)){
            listener.onCalcMacSucc(ret.macvalue);
        }else {
            listener.onError(ret.commResult.ordinal(), ret.commResult.toDisplayName());
        }
    }


    public void MfcancleTrade()
    {
        Controler.CancelComm();
    }


    public void MfclearAids(ClearAidsListener listener)
    {
        // No AID bytes go with the CLEAR action, hence the null data argument.
        CommResult ret = Controler.ICAidManage(CommEnum.ICAIDACTION.CLEAR, null);
        if(ret.commResult.equals(CommEnum.COMMRET.NOERROR)){
            listener.onClearAidsSucc();
        }else {
            listener.onError(ret.commResult.ordinal(), ret.commResult.toDisplayName());
        }
    }


    public void MfclearPubKey(ClearPubKeysListener listener)
    {
        CommResult ret = Controler.ICPublicKeyManage(CommEnum.ICPUBLICKEYACTION.CLEAR, null);
        if(ret.commResult.equals(CommEnum.COMMRET.NOERROR)){
            listener.onClearPubKeysSucc();
        }else {
            listener.onError(ret.commResult.ordinal(), ret.commResult.toDisplayName());
        }
    }


    /**
     * The outcome of disconnectPos is not checked, so closeSucc is always called.
     */
    public void MfcloseDevice(CloseDeviceListener listener)
    {
        Controler.disconnectPos();
        listener.closeSucc();
    }


    public void MfcopyDataFromM1Card(int sectionNum, int desSectionNum, CopyDataFromM1CardListener listener)
    {

    }


    public void MfcraeteQrcodImage(String qrCodeText,byte type, CreateQrCodeImageListener listener)
    {

    }


    public void MfdeleteAOfflineFlow(int flowIndex, DeleteOfflineFlowListener listener)
    {

    }


    public void MfdeleteAllOffilineFlow(DeleteAllOfflineFlowListener listener)
    {

    }


    public void MfenterFirmwareUpdateMode(EnterFirmwareUpdateModeListener listener)
    {

    }


    /**
     * Forwards the reader's datetime value in whatever form GetDatetime returns it.
     */
    public void MfgetDateTime(GetDateTimeListener listener)
    {
        GetDateTimeResult ret = Controler.GetDatetime();
        if(ret.commResult.equals(CommEnum.COMMRET.NOERROR)){
            listener.onGetDateTimeSucc(ret.datetime);
        }else {
            listener.onError(ret.commResult.ordinal(), ret.commResult.toDisplayName() );
        }
    }


    /**
     * Maps the btype byte from ReadPosInfo2 to a DeviceElectricity level. Codes 0x03 and 0x05 both
     * give HIGH_BATTERY. Any other code leaves de null, and that null is still passed to the
     * success callback.
     */
    public void MfgetDeviceElectricity(GetDeviceElectricityListener listener)
    {
        ReadPosInfoResult ret = Controler.ReadPosInfo2();
        if(ret.commResult.equals(CommEnum.COMMRET.NOERROR)){
            DeviceElectricity de = null;
            switch (ret.btype){
                case 0x00://空电
                    de= DeviceElectricity.BAD_BATTERY;
                    break;
                case 0x01://瓶颈
                    de= DeviceElectricity.NEED_CHARGE;
                    break;
                case 0x02://电池一般
                    de= DeviceElectricity.NORMAL_BATTERY;
                    break;
                case 0x03://高电量
                    de= DeviceElectricity.HIGH_BATTERY;
                    break;
                case 0x04://满电量
                    de= DeviceElectricity.FULL_BATTERY;
                    break;
                case 0x05://充电中
                    de= DeviceElectricity.HIGH_BATTERY;
                    break;
            }
            listener.onGetDeviceElectricitySucc(de);
        }else {
            listener.onError(ret.commResult.ordinal(), ret.commResult.toDisplayName());
        }
    }


    /**
     * Builds device info from the ReadPosInfo2 query. posVer fills userSoftVer and, as bytes,
     * emvParamVersion; dataVer becomes publicKeyVersion; productModel stays empty. String.getBytes
     * uses the platform default charset, and a null posVer or dataVer throws NullPointerException.
     */
    public void MfgetDeviceInfo(GetDeviceInfoListener listener)
    {
        ReadPosInfoResult ret = Controler.ReadPosInfo2();
        if(ret.commResult.equals(CommEnum.COMMRET.NOERROR)){
            MPosDeviceInfo deviceinfo = new MPosDeviceInfo();
            deviceinfo.productModel = "";
            deviceinfo.userSoftVer = ret.posVer;
            deviceinfo.hardwareSN = ret.sn;
            deviceinfo.clientSN = ret.customInfo;
            deviceinfo.emvParamVersion = ret.posVer.getBytes();
            deviceinfo.publicKeyVersion = ret.dataVer.getBytes();
            listener.onGetDeviceInfoSucc(deviceinfo);
        }else {
            listener.onError(ret.commResult.ordinal(), ret.commResult.toDisplayName());
        }
    }


    /**
     * Sends pan as default-charset bytes together with cardPan, which a preceding track read or
     * MfstartPBOC must have set. If neither has run, the initial empty string is sent.
     */
    public void MfgetEncPinblock(String pan, GetEncPinblockListener listener)
    {
        Log.w(logTag,"MfgetEncPinblock");
        CalPinResult ret = Controler.CalPin(pan.getBytes(), cardPan);
        if(ret.commResult.equals(CommEnum.COMMRET.NOERROR)){
            listener.GetEncPinblockSucc(ret.pinBlock);
        }else {
            listener.onError(ret.commResult.ordinal(), ret.commResult.toDisplayName());
        }
    }

    /**
     * Prompts for PIN entry on the reader for the given pan. If the OK key ends input with zero
     * digits, success is reported with a null block, so callers must handle null. Any other key
     * results in onError with the fixed code 99 instead of a COMMRET ordinal.
     */
    public void MfgetEncPinblock_Input(String pan, GetEncPinblockListener listener)
    {
        Log.w(logTag,"MfgetEncPinblock_Input");
        // The byte arguments 12 and 60 differ from the 6 and 60 used by MfinputPin; their meaning
        // is set by Controler.InputPin.
        InputPinResult ret = Controler.InputPin((byte) 12, (byte) 60, pan);
        if(ret.commResult.equals(CommEnum.COMMRET.NOERROR)){
            if(ret.keyType == CommEnum.POSKEYTYPE.OK)
            {
                if (ret.pwdLen==0) {
                    listener.GetEncPinblockSucc(null);
                }else {
                    listener.GetEncPinblockSucc(ret.pinBlock);
                }
            }else {
                listener.onError(99, "User canceled");
            }
        }else {
            listener.onError(ret.commResult.ordinal(), ret.commResult.toDisplayName());
        }
    }


    public void MfgetOfflineFlowNum(GetOfflineFlowNumListener listener)
    {

    }


    public void MfgetPANPlain(GetPANListener getPANListener)
    {

    }


    /**
     * Reads a magnetic stripe with COMBINED tracks and an unmasked PAN, and stores the PAN in
     * cardPan for MfgetEncPinblock. The first callback argument is always an empty string,
     * followed by sTrack2 and sTrack3.
     */
    public void MfgetTrackDataCipher(GetTrackDataCipherListener listener)
    {

        ReadMagcardResult ret = Controler.ReadMagcard(CommEnum.READCARDTRACK.COMBINED, CommEnum.PANMASK.NOMASK);
        if(ret.commResult.equals(CommEnum.COMMRET.NOERROR)){
            cardPan=ret.sPan;
            Log.w(logTag,"MfgetTrackDataCipher");
            listener.onGetTrackDataCipherSucc("", ret.sTrack2, ret.sTrack3);
        }else {
            listener.onError(ret.commResult.ordinal(), ret.commResult.toDisplayName());
        }
    }


    /**
     * Works the same as MfgetTrackDataCipher except that it requests COMBINED_N tracks; it also
     * overwrites cardPan.
     */
    public void MfgetTrackDataPlain(GetTrackDataPlainListener listener)
    {
        ReadMagcardResult ret = Controler.ReadMagcard(CommEnum.READCARDTRACK.COMBINED_N, CommEnum.PANMASK.NOMASK);
        if(ret.commResult.equals(CommEnum.COMMRET.NOERROR)){
            cardPan=ret.sPan;
            Log.w(logTag,"MfgetTrackDataPlain");
            listener.onGetTrackDataPlainSucc("", ret.sTrack2, ret.sTrack3);
        }else {
            listener.onError(ret.commResult.ordinal(), ret.commResult.toDisplayName());
        }
    }

    /**
     * Chooses the data by flag. Flag 0 gives the stored batch number followed by the flow number,
     * flag 1 gives the device serial from the reader, and any other flag reports success with
     * null.
     */
    public void MfgetUserData(int flag, GetUserDataListener listener, int pos)
    {
        DeviceParamterHelper helper = new DeviceParamterHelper();
        String data = null;
        switch (flag) {
            case 0: // read batch and flow number

                String batchNo = helper.getParameter(DeviceParamter.DeviceParamBatchNo);
                // A value that is missing or shorter than six characters becomes "000000", while
                // longer values are kept whole. For example, batch "000123" and flow "45" give
                // "000123000000", twelve characters.
                if (batchNo == null || batchNo.length() < 6) {
                    batchNo = "000000";
                }

                String flowNo = helper.getParameter(DeviceParamter.DeviceParamFlowNo);
                if (flowNo == null || flowNo.length() < 6) {
                    flowNo = "000000";
                    data = batchNo + flowNo;
                } else {
                    data = batchNo + flowNo;
                }
                break;
            case 1: //read device serial number

                ReadPosInfoResult ret = Controler.ReadPosInfo2();
                if(ret.commResult.equals(CommEnum.COMMRET.NOERROR)){

                    // With manufacturer ID 19 the serial is appended to an empty string, which
                    // turns a null sn into the text "null". Otherwise sn is passed through as is,
                    // null included.
                    if(Controler.s_nManufacturerID==19)
                    {
                        data=""+ret.sn;
                    }else {
                        data=ret.sn;
                    }

                }else {
                    listener.onError(ret.commResult.ordinal(), ret.commResult.toDisplayName());
                }

                break;
            default:
                break;
        }
        listener.onGetUserDataSucc(data);

    }


    /**
     * Runs PIN entry for param.cardNO and returns the block only when the OK key ended input. Any
     * other key's enum name is sent through reportError with the OTHERERR ordinal.
     */
    public void MfinputPin(InputPinParameter param, InputPinListener listener)
    {
        InputPinResult ret = Controler.InputPin((byte) 6, (byte) 60, param.cardNO);
        if(ret.commResult.equals(CommEnum.COMMRET.NOERROR)){
            if(ret.keyType.equals(CommEnum.POSKEYTYPE.OK))
            {
                listener.onInputPinSucc(ret.pinBlock);
            }else {
                reportError(listener, ret.keyType.name());
            }
        }else {
            listener.onError(ret.commResult.ordinal(), ret.commResult.toDisplayName());
        }
    }

    /**
     * Reports the controller's own connection flag; this class keeps no connection state of its
     * own.
     */
    public boolean MfisConnected(){
       return Controler.posConnected();
    }

    /**
     * Loads a work key under the master key slot whose KEYINDEX ordinal equals nMasterKeyIndex. It
     * passes the byte 2, where MfloadPinKey passes 1 and MfloadTrackKey passes 3. pNewKey is split
     * into 8 bytes at offset 0, 8 at offset 8 and 4 at offset 16, a 20-byte layout. A null index
     * throws on unboxing, and an index past the KEYINDEX values throws
     * ArrayIndexOutOfBoundsException. A false loadResult goes to reportError.
     */
    public void MfloadMacKey(Byte nMasterKeyIndex, byte[] pNewKey, LoadMacKeyListener listener)
    {
        LoadWorkKeyResult ret = Controler.LoadWorkKey2(CommEnum.KEYINDEX.values()[nMasterKeyIndex], CommEnum.WORKKEYTYPE.DOUBLE, (byte)2, Misc.getByteArray(pNewKey, 0, 8), Misc.getByteArray(pNewKey, 8, 8), Misc.getByteArray(pNewKey, 16, 4));
        if(ret.commResult.equals(CommEnum.COMMRET.NOERROR)){
            if(ret.loadResult)
                listener.onLoadMacKeySucc();
            else
                reportError(listener,"MAC key check failed");
        }else {
            listener.onError(ret.commResult.ordinal(), ret.commResult.toDisplayName());
        }
    }


    /**
     * Splits pNewKey with the same 20-byte layout as the work-key loaders: two 8-byte parts and a
     * 4-byte check value. It then loads them as a double-length main key under the KEK, choosing
     * the slot by KEYINDEX ordinal in the same way.
     */
    public void MfloadMasterKey(Byte nMasterKeyIndex, byte[] pNewKey, LoadMasterKeyListener listener)
    {

        byte[] keyvalue = new byte[8];
        byte[] tempkey = new byte[8];
        byte[] checkvalue = new byte[4];

        Misc.memcpy(keyvalue, 0, pNewKey, 0, 8);
        Misc.memcpy(tempkey, 0, pNewKey, 8, 8);
        Misc.memcpy(checkvalue, 0, pNewKey, 16, 4);

        LoadMainKeyResult ret = Controler.LoadMainKey(CommEnum.MAINKEYENCRYPT.KEK, CommEnum.KEYINDEX.values()[nMasterKeyIndex], CommEnum.MAINKEYTYPE.DOUBLE,keyvalue,tempkey, checkvalue);
        if (ret.commResult.equals(CommEnum.COMMRET.NOERROR)) {
            if (ret.loadResult)
                listener.onLoadMasterKeySucc();
            else
                reportError(listener, "Master key verification failed");
        } else {
            listener.onError(ret.commResult.ordinal(), ret.commResult.toDisplayName());
        }

    }


    /**
     * Same as MfloadMacKey but passes the byte 1, and reports a false loadResult with its own
     * message.
     */
    public void MfloadPinKey(Byte nMasterKeyIndex, byte[] pNewKey, LoadPinKeyListener listener)
    {
        LoadWorkKeyResult ret = Controler.LoadWorkKey2(CommEnum.KEYINDEX.values()[nMasterKeyIndex], CommEnum.WORKKEYTYPE.DOUBLE, (byte)1, Misc.getByteArray(pNewKey, 0, 8), Misc.getByteArray(pNewKey, 8, 8), Misc.getByteArray(pNewKey, 16, 4));
        if(ret.commResult.equals(CommEnum.COMMRET.NOERROR)){
            if(ret.loadResult)
                listener.onLoadPinKeySucc();
            else
                reportError(listener,"PIN key verification failed");
        }else {

            listener.onError(ret.commResult.ordinal(), ret.commResult.toDisplayName());
        }
    }

    public void MfloadQrcodePubKey(byte[] publicKey,LoadQrCodePublicKeyListener listener)
    {

    }


    /**
     * Same as MfloadMacKey but passes the byte 3.
     */
    public void MfloadTrackKey(Byte nMasterKeyIndex, byte[] pNewKey, LoadTrackKeyListener listener)
    {
        LoadWorkKeyResult ret = Controler.LoadWorkKey2(CommEnum.KEYINDEX.values()[nMasterKeyIndex], CommEnum.WORKKEYTYPE.DOUBLE, (byte)3, Misc.getByteArray(pNewKey, 0, 8), Misc.getByteArray(pNewKey, 8, 8), Misc.getByteArray(pNewKey, 16, 4));
        if(ret.commResult.equals(CommEnum.COMMRET.NOERROR)){
            if(ret.loadResult)
                listener.onLoadTrackKeySucc();
            else
                reportError(listener,"Track key check failed");

        }else {
            listener.onError(ret.commResult.ordinal(), ret.commResult.toDisplayName());
        }
    }


    /**
     * Sends the host response to the reader and then reads back a fixed tag list. The approval
     * flag is true only when authRespCode is exactly "00", and a null authRespCode throws
     * NullPointerException. The onlineData string goes through Misc.asc2hex before it is sent with
     * its byte length. When onlineData or its string is null, nothing is sent and only the tags
     * are read.
     */
    public void MfonlineDataProcess(PBOCOnlineData onlineData, PBOCOnlineDataProcessListener listener)
    {
        if(onlineData!=null && onlineData.onlineData!=null)
        {
            String scripts = onlineData.onlineData;
            byte[] bscript = Misc.asc2hex(scripts, scripts.length(), 1);
            CommResult ret = Controler.EmvDealOnlineRsp(onlineData.authRespCode.equals("00")?true:false,bscript, bscript.length);

            if(ret.commResult.equals(CommEnum.COMMRET.NOERROR))
            {
                OnlineDataProcessResult onlineDataProcessResult = new OnlineDataProcessResult();
                // The same list is built again in the else branch below. A tag added here must
                // also be added there, or the two paths will return different data.
                List<byte[]> tagList = new ArrayList<>();

                tagList.add(new byte[]{(byte) 0x9F, (byte) 0x26}); //AC
                tagList.add(new byte[]{(byte) 0x95}); //TVR
                tagList.add(new byte[]{(byte) 0x4F}); //AID
                tagList.add(new byte[]{});
                tagList.add(new byte[]{(byte) 0x9B}); //TSI
                tagList.add(new byte[]{(byte) 0x9F, (byte) 0x36}); //ATC
                tagList.add(new byte[] { (byte) 0x82 }); //AIP
                tagList.add(new byte[]{(byte) 0x9F, (byte) 0x37}); //Random number
                tagList.add(new byte[]{(byte) 0x50});//Application label

                GetEmvDataResult result = Controler.GetEmvData(tagList, false);
                if (result.commResult .equals(CommEnum.COMMRET.NOERROR)) {

                    // The TLV bytes are forwarded unparsed as the result's IC card data.
                    onlineDataProcessResult.setICCardData(result.tlvData);
                    listener.onPBOCOnlineDataProcess(onlineDataProcessResult);

                }else{

                    listener.onError(result.commResult.ordinal(), result.commResult.toDisplayName());
                }

            }else {
                listener.onError(ret.commResult.ordinal(), ret.commResult.toDisplayName());
            }
        }else {
            // Without online data the same tags are read straight away, so the listener still
            // receives card data when there is no host response.
            OnlineDataProcessResult onlineDataProcessResult = new OnlineDataProcessResult();
            List<byte[]> tagList = new ArrayList<>();

            tagList.add(new byte[]{(byte) 0x9F, (byte) 0x26}); //AC
            tagList.add(new byte[]{(byte) 0x95}); //TVR
            tagList.add(new byte[]{(byte) 0x4F}); //AID
            tagList.add(new byte[]{});
            tagList.add(new byte[]{(byte) 0x9B}); //TSI
            tagList.add(new byte[]{(byte) 0x9F, (byte) 0x36}); //ATC
            tagList.add(new byte[] { (byte) 0x82 }); //AIP
            tagList.add(new byte[]{(byte) 0x9F, (byte) 0x37}); //Random number
            tagList.add(new byte[]{(byte) 0x50});//Application label
            GetEmvDataResult result = Controler.GetEmvData(tagList, false);
            if (result.commResult .equals(CommEnum.COMMRET.NOERROR)) {
                onlineDataProcessResult.setICCardData(result.tlvData);
                listener.onPBOCOnlineDataProcess(onlineDataProcessResult);
            }else{
                listener.onError(result.commResult.ordinal(), result.commResult.toDisplayName());
            }
        }

    }

    /**
     * Open the selected device
     * @param info Device information
     * @param openDeviceListener Open device result
     */
    public void MfopenDevice(DeviceInfo info, OpenDeviceListener openDeviceListener)
    {
        // Delegates to the three-argument overload with MODE_DUPLEX.
        MfopenDevice(CommunicationMode.MODE_DUPLEX,info,openDeviceListener);
    }


    /**
     * Connects using the identifier stored in DeviceInfo, which for Bluetooth is the address set
     * by BluetoothReceiver. Success is decided by calling posConnected afterwards, not by anything
     * connectPos returns. Every failure is reported as CONNFAIL.
     */
    public void MfopenDevice(CommunicationMode communicationMode, DeviceInfo info, OpenDeviceListener listener)
    {
        logInfo("Connecting device...");
        Controler.connectPos(info.getIdentifier());

        if(Controler.posConnected())
        {
            listener.openSucc();
        }else{

            listener.onError(CommEnum.COMMRET.CONNFAIL.ordinal(), CommEnum.COMMRET.CONNFAIL.toDisplayName());
        }

    }

    public void MfpowerDownICCard(PowerDownICCardListener listener)
    {
        // ----------------------------------- THIS IS NOT IMPLEMENT

    }


    public void MfpowerDownM1Card(PowerOffW1CardListener listener)
    {

        // ----------------------------------- THIS IS NOT IMPLEMENT
    }


    public void MfpowerUpICCard(byte nCardSlot, PowerUpICCardListener listener)
    {

        // ----------------------------------- THIS IS NOT IMPLEMENT
    }


    public void MfprintSlip(int flag, ArrayList<MPosPrintLine> printData, int blackLevel, PrintListener listener)
    {
        // ----------------------------------- THIS IS NOT IMPLEMENT

    }


    public void MfqpbocStartTrade(MPosQPBOCStartTradeParameter param, QpbocStartListener listener)
    {
        // ----------------------------------- THIS IS NOT IMPLEMENT
    }


    public void MfreadAOfflineFlow(int flowIndex, ReadOfflineFlowListener listener)
    {
        // ----------------------------------- THIS IS NOT IMPLEMENT
    }


    public void MfreadDataFormM1Card(int sectionNum, ReadM1CardDataListener listener)
    {
        // ----------------------------------- THIS IS NOT IMPLEMENT
    }


    public void MfsendAPDU(byte nCardSlot, byte[] apduCmd, SendAPDUListener listener)
    {
        // ----------------------------------- THIS IS NOT IMPLEMENT
    }


    /**
     * Stores func2 through the parameter helper as the batch number for flag 0 or the flow number
     * for flag 1. These are the two parameters that MfgetUserData reads with flag 0. Success is
     * reported without checking the store.
     */
    public void MfsetUserData(int flag, String func2, SetUserDataListener listener, int pos)
    {
        DeviceParamterHelper helper = new DeviceParamterHelper();
        DeviceParamter deviceParamter = null;
        switch (flag) {
            case 0:
                deviceParamter = DeviceParamter.DeviceParamBatchNo;
                break;
            case 1:
                deviceParamter = DeviceParamter.DeviceParamFlowNo;
                break;
            default:
                break;
        }
         helper.addParameter(deviceParamter, func2);
        listener.onSetUserDataSucc();
    }


    /**
     * Runs EMV processing on a chip card and returns its data. Both amounts are decimal strings
     * parsed with Long.parseLong, so a null or non-numeric value throws NumberFormatException.
     * Electronic cash is always FORBIT and the execution type is always FULL; only forceOnline
     * changes the online flag.
     */
    public void MfstartPBOC(StartPBOCParam param, EMVProcessListener emvListener, PBOCStartListener pbocListener)
    {
        long amount =  Long.parseLong(param.authorizedAmount);
        long cashbackAmount =  Long.parseLong(param.otherAmount);
        byte transactionType = param.transactionType;


        CommEnum.TRANSTYPE transType = CommEnum.TRANSTYPE.FUNC_SALE;

        // transactionType 0x30 selects FUNC_BALANCE and 0x20 selects FUNC_VOID_SALE. 0x00 and any
        // unlisted value select FUNC_SALE, so an unknown code runs as a sale.
        switch (transactionType) {
            case 0x00:
                transType = CommEnum.TRANSTYPE.FUNC_SALE;
                break;
            case 0x30:
                transType = CommEnum.TRANSTYPE.FUNC_BALANCE;
                break;
            case 0x20:
                transType = CommEnum.TRANSTYPE.FUNC_VOID_SALE;
                break;
            default:
                transType = CommEnum.TRANSTYPE.FUNC_SALE;
                break;
        }

        CommEnum.ECASHPERMIT isUseECash = isUseECash = CommEnum.ECASHPERMIT.FORBIT;

        CommEnum.EMVEXECTYPE emvExecuteType = CommEnum.EMVEXECTYPE.FULL;

        CommEnum.FORCEONLINE isForceOnline = CommEnum.FORCEONLINE.NO;
        if (param.forceOnline) {
            isForceOnline = CommEnum.FORCEONLINE.YES;
        }

        logInfo("Process PBOC...");
        StartEmvResult result = Controler.StartEmv(amount, cashbackAmount, transType, isUseECash, emvExecuteType, isForceOnline);
        if (!result.commResult.equals(CommEnum.COMMRET.NOERROR))
        {
            pbocListener.onError(result.commResult.ordinal(), result.commResult.toDisplayName());
            return;
        }
        // SUCC, ONLINE and ACCEPT all continue to the data read. Any other outcome is reported
        // with the OTHERERR ordinal and the STARTEMVRESULT name as the message.
        if (!(result.execResult.equals(CommEnum.STARTEMVRESULT.SUCC) || result.execResult.equals(CommEnum.STARTEMVRESULT.ONLINE) ||
                result.execResult.equals(CommEnum.STARTEMVRESULT.ACCEPT)))
        {
            pbocListener.onError(CommEnum.COMMRET.OTHERERR.ordinal(), result.execResult.name());
            return;
        }

        logInfo("Get emv data...");
        // The result supplies the PAN, track 2, expiry date, PAN sequence number and the raw TLV
        // block with its length.
        GetEmvDataResult r = Controler.GetEmvData(transType, true);

        if (r.commResult != CommEnum.COMMRET.NOERROR) {
            pbocListener.onError(r.commResult.ordinal(), r.commResult.toDisplayName());
            return;
        }
        StartPBOCResult pbocResult =new StartPBOCResult();
        // Saved so that a following MfgetEncPinblock uses this chip card's number.
        cardPan=r.pan;
        Log.w(logTag,"MfstartPBOC");
        Vector<EmvTlvData> vectorinfos = new Vector<EmvTlvData>();
        // The TLV block is parsed only to look for tag 9F34. The bytes passed on are copied from
        // the raw block, not rebuilt from the parsed list.
        Misc.unPackTlv(vectorinfos, r.tlvData, r.tlvData.length);
        boolean b9f34Exit = false;
        for (EmvTlvData data : vectorinfos) {
            if (data.isTag(EmvTagDef.EMV_TAG_9F34_TM_CVMRESULT)) {
                b9f34Exit = true;
                break;
            }
        }

        byte[] finaltlvData;
        // When 9F34 is absent, the six bytes from "9F34033F0000" are appended after the reader
        // data, as the log line says. Both branches copy r.nDatalen bytes. For example, nDatalen
        // 200 gives a 206-byte array with the added bytes at offsets 200 to 205.
        if (!b9f34Exit) {

            Log.w(logTag,"MfstartPBOC: not find 9F34 add 3F 00 00");

            finaltlvData = new byte[r.nDatalen + 6];
            Misc.memcpy(finaltlvData, r.tlvData, r.nDatalen);
            byte[] add = Misc.asc2hex("9F34033F0000");
            Misc.memcpy(finaltlvData, r.nDatalen, add, 0, 6);

        } else {
            finaltlvData = new byte[r.nDatalen];
            Misc.memcpy(finaltlvData, r.tlvData, r.nDatalen);
        }
        pbocResult.setICCardData(finaltlvData);

        // Only the expiry date, track 2 and PAN sequence number go into the EMV result; the PAN is
        // kept in cardPan instead.
        MPosEMVProcessResult emvresult = new MPosEMVProcessResult();
        emvresult.setExpireData(r.expiredate);
        emvresult.setTrack2(r.track2);
        emvresult.setPanSerial(r.pansn);

        // The EMV listener is called before the PBOC listener, and both are called only on full
        // success. Every error goes to pbocListener alone.
        emvListener.onEMVProcessSucc(emvresult);
        pbocListener.onPBOCStartSuccess(pbocResult);
    }

    /**
     * Search for nearby devices
     * @param deviceSearchListener Nearby device
     *
     */
    public void MfstartSearchDev(DeviceSearchListener deviceSearchListener,boolean ifNeedSearch2G,boolean deviceInfoOnlySN, long timeout)
    {
        // Resets the search state for this call, including the shared cancel flag that ends the
        // wait loop below.
        this.startSearchDevcancel = false;
        this.deviceSearchListener = deviceSearchListener;
        MessageComm.setCancelled(false);

        // 蓝牙  Searching for Bluetooth Devices
        if(deviceInfoOnlySN) {
            // Reached only when deviceInfoOnlySN is true; when it is false, no discovery runs and
            // discoverComplete is reported at once. Init repeats the constructor's Bluetooth
            // setup.
            Controler.Init(context, CommEnum.CONNECTMODE.BLUETOOTH);
            BluetoothAdapter mAdapter = BluetoothAdapter
                    .getDefaultAdapter();
            // Turns Bluetooth on if it is off. On Android, enable() returns before the adapter is
            // ready, so startDiscovery may be called before the adapter has finished turning on.
            if (!mAdapter.isEnabled()) {
                mAdapter.enable();
            }
            logInfo("Searching for devices...");
            mAdapter.startDiscovery();
            long timstart = System.currentTimeMillis();
            // Blocks the calling thread, checking every 500 ms, until timeout milliseconds pass or
            // MessageComm.cancelled is set. For example, a timeout of 12000 gives about 24 sleeps.
            // Found devices arrive through BluetoothReceiver on the main thread, so running this
            // loop on the main thread holds those broadcasts back until it ends.
            while ((System.currentTimeMillis() - timstart) < timeout && !MessageComm.cancelled) {
                Misc.Sleep(500);
            }
            // Discovery is cancelled whether the loop ended by timeout or by cancellation, and
            // discoverComplete is then always reported.
            mAdapter.cancelDiscovery();
        }

        //onSearchComplete
        deviceSearchListener.discoverComplete();
    }

    public void MfstopSearchDev()
    {
        Controler.CancelComm();
    }


    public void MfsubDataFromM1Card(int sectionNum, byte[] data, SubDataFromM1CardListener listener)
    {
        // ----------------------------------- THIS IS NOT IMPLEMENT
    }


    public void MfupdateFirmware(String filePath, DownloadCallback listener)
    {
        //----------------------------------- THIS IS NOT IMPLEMENT
    }

    /**
     * Wait for card
     *
     * @param cardType Card type
     * @param waitTime                  Timeout for waiting for a card
     * @param showProgress               Text passed to the card reader
     * @param nMode Mode passed to the card reader
     * @param listener Waiting card result
     */
    public void MfwaitingCard(WaitCardType cardType, String waitTime, String showProgress, int nMode, WaitingCardListener listener) {

        // waitTime is a decimal string passed on as the reader timeout. A non-numeric value throws
        // NumberFormatException before the reader is reset.
        long timeOut = Long.parseLong(waitTime);
        // COMBINED is the fallback for any card type not matched below, null included.
        CommEnum.OPENCARDTYPE openCardType = CommEnum.OPENCARDTYPE.COMBINED;
        if(cardType == WaitCardType.MAGNETIC_IC_CARD ){
            openCardType = CommEnum.OPENCARDTYPE.MAG_IC_RFID;
        }
        else if(cardType == WaitCardType.MAGNETIC_CARD){
            openCardType = CommEnum.OPENCARDTYPE.MAGCARD ;
        }
        else if(cardType == WaitCardType.IC_CARD ){
            openCardType = CommEnum.OPENCARDTYPE.IC_RFID ;
        }
        // Reset device


        logInfo("Waiting for insert or swipe card ...");
        Controler.ResetPos();
        // Open the card reader
        OpenCardReaderResult result = Controler.OpenCardReader(showProgress,timeOut,nMode , openCardType, "");
        // A detected ICCARD, RFID or MAGCARD maps to IC_CARD, RF_CARD or MAGNETIC_CARD. Any other
        // card type returned with NOERROR becomes an OTHERERR error carrying that type's display
        // name.
        if(result.commResult.equals(CommEnum.COMMRET.NOERROR))
        {
            CardType cardtype;
            if (result.cardType.equals(CommEnum.SWIPECARDTYPE.ICCARD)) {
                cardtype= CardType.IC_CARD;
                listener.onWaitingCardSucc(cardtype);
            } else if (result.cardType.equals(CommEnum.SWIPECARDTYPE.RFID)) {
                cardtype = CardType.RF_CARD;
                listener.onWaitingCardSucc(cardtype);
            } else if (result.cardType.equals(CommEnum.SWIPECARDTYPE.MAGCARD)) {
                cardtype = CardType.MAGNETIC_CARD;
                listener.onWaitingCardSucc(cardtype);
            } else {
                listener.onError(CommEnum.COMMRET.OTHERERR.ordinal(), result.cardType.toDisplayName());
            }
        }else{
            listener.onError(result.commResult.ordinal(), result.commResult.toDisplayName());
        }


    }


    public void MfwriteDataToM1Card(int sectionNum, byte[] data, WriteM1CardDataListener listener)
    {

    }


    /**
     * Shared error path for outcomes that have no COMMRET code of their own. It always uses the
     * OTHERERR ordinal, so these errors can be told apart only by their message.
     */
    public void reportError(IOnError errorListener, String msg)
    {
        errorListener.onError(CommEnum.COMMRET.OTHERERR.ordinal(), msg);
    }

    public void logInfo(String message) {
        Log.v(logTag, message);
    }

    /**
     * Static accessor that the inner BluetoothReceiver uses to read the enclosing instance's
     * private search listener.
     */
    public static DeviceSearchListener getDeviceSearchListener(Api api)
    {
        return api.deviceSearchListener;
    }

}
