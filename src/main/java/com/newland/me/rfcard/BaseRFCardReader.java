/*
 * Implements the RF card module on top of the inherited command execution. Most card operations
 * build one command object, pass it to execute, and turn the typed response into a byte array or
 * an RFResult. Calls that return data throw NullPointerException when no response object comes
 * back. Card search and power-on calls give execute three seconds more than the card timeout. APDU
 * exchange also handles the ISO 7816 status 61XX by issuing a follow-up GET RESPONSE.
 */
package com.newland.me.rfcard;

import com.newland.me.command.rfcard.AuthenticateExtendKeyCommand;
import com.newland.me.command.rfcard.AuthenticateLoadedKeyCommand;
import com.newland.me.command.rfcard.ChooseCardCommand;
import com.newland.me.command.rfcard.CheckCardExistCommand;
import com.newland.me.command.rfcard.DecrementOperationCommand;
import com.newland.me.command.rfcard.IncrementOperationCommand;
import com.newland.me.command.rfcard.LoadKeyCommand;
import com.newland.me.command.rfcard.PowerOffCommand;
import com.newland.me.command.rfcard.PowerOnCommand;
import com.newland.me.command.rfcard.PreventConflictCommand;
import com.newland.me.command.rfcard.ReadDataBlockCommand;
import com.newland.me.command.rfcard.SearchCardCommand;
import com.newland.me.command.rfcard.StoreKeyCommand;
import com.newland.me.command.rfcard.TransmitApduCommand;
import com.newland.me.command.rfcard.WriteDataBlockCommand;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.rfcard.RFCardModule;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtype.module.common.rfcard.RFResult;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractCardModule;
import com.newland.mtypex.DeviceContext;

import java.util.concurrent.TimeUnit;

/**
 * rfcard模块实现类
 */
public class BaseRFCardReader extends AbstractCardModule implements RFCardModule {


    public BaseRFCardReader(DeviceContext ctx){

        super(ctx);
    }

    /**
     * 是否是标准模块(STD)
     */
    @Override
    public boolean isStandardModule() {
        return true;
    }

    /**
     * 资源类型
     */
    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_RFCARDREADER;
    }

    /**
     * 获取用户模块类型(如 国密模块为GM)
     */
    @Override
    public String getExModuleType() {
        return null;
    }

    /**
     * 寻卡
     *
     * @param rfCardType
     * @param timeout
     */
    @Override
    public RFResult searchCard(RFCardType rfCardType, int timeout) {

        // The wait for the reply is the search timeout plus three seconds, so the device's own
        // search window can end before execute gives up. For example, timeout 10 allows 13
        // seconds.
        SearchCardCommand.SearchCardResponse response = (SearchCardCommand.SearchCardResponse) super.execute(new SearchCardCommand(rfCardType,timeout),(timeout + 3),TimeUnit.SECONDS);

        // A missing response is raised as an exception rather than returned as an empty RFResult.
        if(response == null){
            throw new NullPointerException("response is null!");
        }
        return new RFResult(response.getCardType(),response.getSerialNo(),response.getCardData());
    }

    /**
     * 寻卡,多种卡类型
     * @param rfCardTypes
     * @param timeout
     * @param timeUnit
     */
    @Override
    public RFResult powerOn(RFCardType[] rfCardTypes, int timeout, TimeUnit timeUnit) {

        // toSeconds truncates. For example, 5000 ms becomes 5 and execute then waits 8 seconds.
        // Any value under one second becomes 0, which leaves only the 3-second margin.
        int intvTimeout = (int) timeUnit.toSeconds(timeout);

        PowerOnCommand.PowerOnResponse response = (PowerOnCommand.PowerOnResponse) super.execute(new PowerOnCommand(rfCardTypes,intvTimeout),(intvTimeout + 3),TimeUnit.SECONDS);

        if(response == null){
            throw new NullPointerException("response is null!");
        }
        return new RFResult(response.getCardType(),response.getSerialNo(),response.getCardData());
    }

    /**
     * 非接防冲突
     */
    @Override
    public byte[] preventConflict() {

        PreventConflictCommand.PreventConflictResponse response = (PreventConflictCommand.PreventConflictResponse) super.execute(new PreventConflictCommand());

        if(response == null){
            throw new NullPointerException("response is null!");
        }
        return response.getData();
    }

    /**
     * 对密钥区进行读操作
     *
     * @param sectorAddr
     */
    @Override
    public byte[] readDataBlock(int sectorAddr) {

        ReadDataBlockCommand.ReadDataBlockResponse response = (ReadDataBlockCommand.ReadDataBlockResponse) super.execute(new ReadDataBlockCommand(sectorAddr));

        if(response == null){
            throw new NullPointerException("response is null!");
        }

        return response.getData();
    }

    /**
     * 对用存储区进行写操作
     *
     * @param sectorAddr
     * @param data
     */
    @Override
    public void writeDataBlock(int sectorAddr, byte[] data) {
        // Nothing is read back from the response, so the caller gets no result value from this
        // write.
        super.execute(new WriteDataBlockCommand(sectorAddr,data));
    }

    /**
     * 存储密钥
     *
     * @param keyMode
     * @param targetKeyPos
     * @param authKey
     */
    @Override
    public void storeKey(RFKeyMode keyMode, int targetKeyPos, byte[] authKey) {
        super.execute(new StoreKeyCommand(keyMode,targetKeyPos,authKey));
    }


    /**
     * 装载密钥
     *
     * @param keyMode
     * @param keyPos
     */
    @Override
    public void loadKey(RFKeyMode keyMode, int keyPos) {
        super.execute(new LoadKeyCommand(keyMode,keyPos));
    }

    /**
     * 使用外部密钥进行认证
     *
     * @param keyMode
     * @param blockAddr
     * @param key
     * @param uid
     */
    @Override
    public void authenticateByExtendKey(RFKeyMode keyMode, byte[] blockAddr, int key, byte[] uid) {
        super.execute(new AuthenticateExtendKeyCommand(keyMode,blockAddr,key,uid));
    }

    /**
     * 根据模块存储的密钥进行认证
     *
     * @param keyMode
     * @param blockAddr
     * @param sectorId
     */
    @Override
    public void authenticateByLoadedKey(RFKeyMode keyMode, byte[] blockAddr, int sectorId) {
        super.execute(new AuthenticateLoadedKeyCommand(keyMode,blockAddr,sectorId));
    }

    /**
     * 对电子钱包进行圈存
     *
     * @param blockAddr
     * @param value
     */
    @Override
    public void incrementOperation(int blockAddr, byte[] value) {
        super.execute(new IncrementOperationCommand(blockAddr,value));
    }

    /**
     * 对电子钱包进行圈提
     *
     * @param blockAddr
     * @param value
     */
    @Override
    public void decrementOperation(int blockAddr, byte[] value) {
        super.execute(new DecrementOperationCommand(blockAddr,value));
    }

    /**
     * 选择卡
     *
     * @param uuid
     */
    @Override
    public void chooseCard(byte[] uuid) {
        super.execute(new ChooseCardCommand(uuid));
    }

    /**
     * 与当前卡通信
     *
     * @param apdu
     */
    @Override
    public byte[] call(byte[] apdu, long timeout, TimeUnit timeUnit) {
        // The caller's timeout goes straight to execute, with no extra margin, unlike the card
        // search calls.
        TransmitApduCommand.TransmitApduResponse response = (TransmitApduCommand.TransmitApduResponse) super.execute(new TransmitApduCommand(apdu),
                timeout, timeUnit);

        if(response != null){
            byte[] apduData = response.getData();
            if(apduData != null){
                String apduMsg = ISOUtils.hexString(apduData);
                // A two-byte reply starting with 61 means more data is waiting, and its second
                // byte gives the length. For example, 61 1C leads to a GET RESPONSE that asks for
                // 0x1C bytes.
                if (apduData.length == 2 && apduMsg.startsWith("61")) {
                    return sendWithGetResponse(new byte[] {apduData[1]});
                }else{
                    return apduData;
                }
            }
        }
        // Reached when either the response object or its data is null.
        throw new NullPointerException("response is null!");
    }

    /**
     * 仅供内部调用，解决可能出现的61XX的情况
     */
    public byte[] sendWithGetResponse(byte[] apdu) {
        // The GET RESPONSE header is CLA 00, INS C0, P1 00, P2 00. The caller's bytes are appended
        // after it as the length field.
        byte[] tmpAPDU = new byte[]{0x00, (byte) 0xC0, 0x00, 0x00};
        byte[] apduGet = ISOUtils.hex2byte(ISOUtils.hexString(tmpAPDU));

        // The request is the 4 header bytes followed by apdu. For example, {0x1C} gives 00 C0 00
        // 00 1C.
        byte[] mergedRequest = new byte[apdu.length
                + apduGet.length];
        System.arraycopy(apduGet, 0, mergedRequest, 0, apduGet.length);
        System.arraycopy(apdu, 0, mergedRequest, apduGet.length,
                apdu.length);

        // No timeout is given here, so this second exchange uses execute's default timing rather
        // than the timeout passed to call. Its reply is returned without another 61XX check.
        TransmitApduCommand.TransmitApduResponse response = (TransmitApduCommand.TransmitApduResponse) super.execute(new TransmitApduCommand(mergedRequest));

        if(response == null){
            throw new NullPointerException("response is null!");
        }
        byte[] apduData = response.getData();
        return apduData;
    }

    /**
     * rf卡下电
     * @param i
     */
    @Override
    public void powerOff(int i) {

        // The argument goes to PowerOffCommand unchanged.
        super.execute(new PowerOffCommand(i));
    }


    @Override
    public RFResult powerOn(RFCardType rfCardType, int useTime) {
        // Delegates with a null indexList. Because this.powerOn is virtual, a subclass override of
        // the three-argument form handles the call.
        return this.powerOn(rfCardType, useTime, null);
    }



    @Override
    public RFResult powerOn (RFCardType rfCardType,int timeout,String indexList) {

        // As in searchCard, the reply wait is timeout plus three seconds, and the timeout is taken
        // as seconds.
        PowerOnCommand.PowerOnResponse response = (PowerOnCommand.PowerOnResponse) super.execute(new PowerOnCommand(rfCardType,timeout,indexList),(timeout + 3),TimeUnit.SECONDS);


        if(response == null){
            throw new NullPointerException("response is null!");
        }
        return new RFResult(response.getCardType(),response.getSerialNo(),response.getCardData());
    }

    /**
     * 检查射频卡是否存在
     */
    @Override
    public boolean isRfcardExist() {
        // Any exception from execute is reported as false, so a communication error also reads as
        // no card present.
        try {
            execute(new CheckCardExistCommand());
            return true;
        } catch (Exception e) {
            return false;
        }
    }



}
