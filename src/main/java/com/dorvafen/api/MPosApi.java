package com.dorvafen.api;

import com.dorvafen.listener.AWorkKeyCallback;
import com.dorvafen.listener.AidLoadCallback;
import com.dorvafen.listener.CancelCallback;
import com.dorvafen.listener.CapkLoadCallback;
import com.dorvafen.listener.CardInfoCallback;
import com.dorvafen.listener.ConnectCallback;
import com.dorvafen.listener.DateTimeCallback;
import com.dorvafen.listener.Des3Callback;
import com.dorvafen.listener.DisconnectCallback;
import com.dorvafen.listener.ElectricityCallback;
import com.dorvafen.listener.MPosInfoCallback;
import com.dorvafen.listener.MainKeyListener;
import com.dorvafen.listener.PinblockCallback;
import com.dorvafen.listener.StatusListener;
import com.dorvafen.listener.WorkKeyListener;

/**
 * Pos操作接口。
 */
public interface MPosApi {

    /**
     * 取消当前操作。
     *
     * @param listener 取消执行的回调方法，详见 {@link CancelCallback}。
     */
    void cancelOperate(final CancelCallback listener);

    /**
     * Pos连接方法。
     *
     * @param data     设备地址。
     * @param listener pos连接回调，详见 {@link ConnectCallback}。
     */
    void connectMPos(String data, ConnectCallback listener);

    /**
     * 设置设备状态回调。
     *
     * @param listener 设备状态回调，详见 {@link StatusListener}。
     */
    void setMPosStatusL(StatusListener listener);

    /**
     * 三次des算法加解密方法。
     *
     * @param keyIndex 主密钥索引。
     * @param des3Type 3des算法加解密类型。
     * @param data     数据。
     * @param listener 三次des算法加解密回调方法，详见 {@link Des3Callback}。
     */
    void des3Encrypt(int keyIndex,
                     int des3Type,
                     String data,
                     Des3Callback listener);

    /**
     * 获取卡片信息。
     *
     * @param version            返回数据版本。
     * @param amount             金额。
     * @param cardType           卡类型。
     * @param timeOut            读卡超时时间。
     * @param terminalParamIndex 终端参数下载id。
     * @param emvParamIndex      emv参数下载id。
     * @param listener           卡片信息回调，详见 {@link CardInfoCallback}。
     */
    void getCardInfo(int version,
                     byte cardType,
                     int amount,
                     int timeOut,
                     int terminalParamIndex,
                     int emvParamIndex,
                     CardInfoCallback listener);

    /**
     * 获取系统时间。
     *
     * @param listener 日期时间回调，详见 {@link DateTimeCallback}。
     */
    void getMPosDateTime(DateTimeCallback listener);

    /**
     * 获取Pos电量。
     *
     * @param listener 电量回调，详见 {@link ElectricityCallback}。
     */
    void getMPosElectricity(ElectricityCallback listener);

    /**
     * 获取Pos设备信息。
     *
     * @param listener 获取Pos信息回调，详见 {@link MPosInfoCallback}。
     */
    void getMPosInfo(MPosInfoCallback listener);

    /**
     * 获取当前状态。
     */
    int getMPosStatus();

    /**
     * 取消当前连接。
     *
     * @param listener 取消连接回调，详见 {@link DisconnectCallback}。
     */
    void disconnectMPos(DisconnectCallback listener);

    /**
     * 获取 pinblock。
     *
     * @param keyIndex    主密钥索引。
     * @param OrderAmount 订单金额。
     * @param timeout     密码键盘超时时间。
     * @param minPinLen   最小pin长度。
     * @param maxPinLen   最大pin长度。
     * @param cardNo      卡号。
     * @param listener    pinblock回调，详见 {@link PinblockCallback}。
     */
    void getPinblock(int keyIndex,
                     int OrderAmount,
                     int timeout,
                     int minPinLen,
                     int maxPinLen,
                     String cardNo,
                     PinblockCallback listener);

    /**
     * 主密钥下载。
     *
     * @param listener    操作结果回调，详见 {@link MainKeyListener}。
     */
    void loadMainKey(int keyIndex,
                     int keyType,
                     int keyEncipher,
                     String keyData,
                     MainKeyListener listener);
    /**
     * 工作密钥下载。
     *
     * @param listener    操作结果回调，详见 {@link WorkKeyListener}。
     */
    void loadWorkKey(int keyIndex,
                     int keyType,
                     int keyEncipher,
                     String keyData,
                     WorkKeyListener listener);
    /**
     * 工作密钥下载。
     *
     * @param callback 操作结果回调，详见 {@link AWorkKeyCallback}。
     */
    void loadAWorkKey(int keyIndex,
                      int macLen,
                      String keyData,
                      AWorkKeyCallback callback);

    /**
     * Capk下载
     *
     * @param listener 操作结果回调，详见 {@link CapkLoadCallback}。
     */
    void loadCapk(String[] capks,
                  CapkLoadCallback listener);

    /**
     * Aid下载
     *
     * @param listener 操作结果回调，详见 {@link AidLoadCallback}。
     */
    void loadAid(String[] aids,
                 AidLoadCallback listener);
}
