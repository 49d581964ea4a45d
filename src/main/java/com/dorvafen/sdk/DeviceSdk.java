package com.dorvafen.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorvafen.callback.AidInfo;
import com.dorvafen.callback.BatchSerialCallback;
import com.dorvafen.callback.SetBatchCallback;
import com.dorvafen.callback.CancelListener;
import com.dorvafen.callback.CardListener;
import com.dorvafen.callback.ClearPubKeyCallback;
import com.dorvafen.callback.DateTimeCallback;
import com.dorvafen.callback.DisconnectListener;
import com.dorvafen.callback.ElectricityCallback;
import com.dorvafen.callback.FirmwareModeCallback;
import com.dorvafen.callback.ClearAidsCallback;
import com.dorvafen.callback.CommandCallback;
import com.dorvafen.callback.KeyDataListener;
import com.dorvafen.callback.MacListener;
import com.dorvafen.callback.MainKeyInfoCallback;
import com.dorvafen.callback.PubKeyInfo;
import com.dorvafen.callback.StopPbocCallback;
import com.dorvafen.callback.TimeoutListener;
import com.dorvafen.callback.TransactionListener;
import com.dorvafen.callback.UpdateFirmwareCallback;
import com.dorvafen.callback.WaitingCardCallback;
import com.dorvafen.enums.LogMode;
import com.dorvafen.model.DeviceInfo2;
import com.dorvafen.model.KeyInfo2;
import com.dorvafen.model.MessageInfo;
import com.dorvafen.model.TradeResult;
import com.dorvafen.model.WorkKeyInfo;

/**
 * 功能：sdk对外api列表。
 */
public interface DeviceSdk {
    /**获取sdk的版本号
     */
    String getLibVersion();

    /**sdk是否连接成功
     */
    boolean isConnectToDevice();

    /**关闭设备
     */
    void closeDevice();

    /**获取sdk实例
     * @param context 上下文
     * @return deviceSdk
     */
    DeviceSdk getInstance(@NonNull Context context);

    /**开始设备搜索
     * @param listener 搜索回调
     * @param timeout 超时时间
     */
    void startSearchDevice(@NonNull CardListener listener, @NonNull long timeout);

    /**停止设备搜索
     */
    void stopSearchDevice();

    /**等待插刷卡
     * @param deviceInfo 设备信息
     * @param transactionListener 等待回调
     */
    void waitingCard(@NonNull DeviceInfo2 deviceInfo, @NonNull WaitingCardCallback transactionListener);
    
    /**获取设备信息
     * @param listener 回调
     */
    void getDeviceInfo(@NonNull TransactionListener listener);

    /**取消命令
     * @param listener
     */
    void cancelCMD(@NonNull CommandCallback listener);

    /**设置sdk日志开/关
     * @param config
     */
    void switchLog(@NonNull LogMode config);

    /**添加aid
     * @param aidCode 代码
     * @param listener 回调
     */
    void addAid(@NonNull String aidCode, @NonNull AidInfo listener);

    /**添加公钥
     * @param pubKey 公钥编码
     * @param listener 回调
     */
    void addPubKey(@NonNull String pubKey, @NonNull PubKeyInfo listener);

    /**计算mac
     * @param data 要计算的数据
     * @param listener 回调
     */
    void calculateMac(@NonNull String data, @NonNull MacListener listener);

    /**设备进入固件升级模式
     * @param listener 回调
     */
    void enterFirmwareUpdateMode(@NonNull FirmwareModeCallback listener);

    /**获取设备电量
     * @param listener 回调
     */
    void getDeviceElectricity(@NonNull ElectricityCallback listener);

    /**获取设备时间
     * @param listener 回调
     */
    void getDateTime(@NonNull DateTimeCallback listener);

    /**获取批次流水号和sn
     * @param listener 回调
     */
    void getBatchSerialAndSn(@NonNull BatchSerialCallback listener);

    /**设置批次号和流水号
     * @param keyInfo 批号流水号信息
     * @param listener 回调
     */
    void setBatchNoAndSerialNo(@NonNull KeyInfo2 keyInfo, @NonNull SetBatchCallback listener);

    /**清空aid
     * @param listener 回调
     */
    void clearAids(@NonNull ClearAidsCallback listener);

    /**清空公钥
     * @param listener 回调
     */
    void clearPubKey(@NonNull ClearPubKeyCallback listener);

    /**加载主密钥
     * @param sckey 密钥编码
     * @param listener 回调
     */
    void loadMainKey(@NonNull String sckey, @NonNull CancelListener listener);

    /**加载工作密钥
     * @param keyInfo 密钥编码数据info
     * @param listener 回调
     */
    void loadWorkKeyMacKey(@NonNull WorkKeyInfo keyInfo, @NonNull TimeoutListener listener);

    /**更新固件
     * @param updateFilePath 固件文件路径
     * @param listener 回调
     */
    void updateFirmware(@NonNull String updateFilePath, @NonNull UpdateFirmwareCallback listener);

    /**查询主密钥信息
     * @param listener 回调
     */
    void querryMainKeyInfo(@NonNull MainKeyInfoCallback listener);

    /**密码输入
     * @param messageInfo 密钥封装信息
     * @param listener 回调
     */
    void inputPin(@NonNull MessageInfo messageInfo, @NonNull KeyDataListener listener);

    /**打开设备
     * @param tradeResult 交易信息
     * @param listener 回调
     */
    void openDevice(@NonNull TradeResult tradeResult, @NonNull DisconnectListener listener);

    /**停止pboc
     * @param listener 回调
     */
    void stopPBOC(@NonNull StopPbocCallback listener);
}
