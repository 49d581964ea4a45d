package com.dorvafen.device.api;

import android.content.Context;

import com.dorvafen.api.ConnectCallback;
import com.dorvafen.api.DeviceInfoCallback;
import com.dorvafen.api.DisplayCallback;
import com.dorvafen.api.DisplayInfo;
import com.dorvafen.api.ISearchListener;
import com.dorvafen.api.MacCallback;
import com.dorvafen.api.PbocCipherCallback;
import com.dorvafen.api.PbocIcCallback;
import com.dorvafen.api.PbocStopCallback;
import com.dorvafen.api.PinParams;
import com.dorvafen.api.StatusObserver;
import com.dorvafen.api.UpdateCallback;
import com.dorvafen.api.WaitingCardCallback;
import com.dorvafen.api.WaitingCardParams;
import com.dorvafen.api.WorkingKeyCallback;
import com.dorvafen.api.WorkingKeyParams;

/**
 * 设备接口，app调用这些接口来和设备交互.
 */
public interface DeviceService {

    /**
     * 打开、关闭调试
     *
     * @param isDebug
     */
    public void setDebug(boolean isDebug);

    /**
     * 初始化sdk
     *
     * @param context
     */
    public void initSDK(Context context);

    /**
     * 销毁sdk
     */
    public void destorySDK();

    /**
     * 连接设备
     *
     * @param devName
     * @param macOrUsbpath
     * @param connectCallback
     */
    public void connectDevice(String devName, String macOrUsbpath, ConnectCallback connectCallback);

    /**
     * 监听设备状态
     *
     * @param deviceStatusObserver
     */
    public void deviceStatusObserver(StatusObserver deviceStatusObserver);

    /**
     * 获取设备信息
     *
     * @param deviceInfoCallback
     */
    public void getDeviceInfo(DeviceInfoCallback deviceInfoCallback);

    /**
     * 等待插刷卡
     *
     * @param waitCardParams
     * @param waitCardCallback
     */
    public void startWaitingCard(WaitingCardParams waitCardParams, WaitingCardCallback waitCardCallback);

    /**
     * 密码输入
     *
     * @param pinRequest
     * @param pinCallback
     */
    public void inputPin(PinParams pinRequest, PinCallback pinCallback);

    /**
     * pboc
     *
     * @param pbocReadCipherDataCallback
     */
    public void startPBOCReadCipherData(PbocCipherCallback pbocReadCipherDataCallback);

    /**
     * pboc
     *
     * @param pbocIcCallback
     */
    public void startPBOCReadICData(PbocIcCallback pbocIcCallback);

    /**
     * pboc
     *
     * @param tlvData
     * @param pbocCallback
     */
    public void onLineICProcess(NamedBytes tlvData, PbocCallback pbocCallback);

    /**
     * pboc结束
     *
     * @param stopCallback
     */
    public void pbocStop(PbocStopCallback stopCallback);

    /**
     * 更新工作密钥
     *
     * @param keyParams
     * @param keyCallback
     */
    public void updateWorkingKey(WorkingKeyParams keyParams, WorkingKeyCallback keyCallback);

    /**
     * 计算mac
     *
     * @param macRequest
     * @param macCallback
     */
    public void calculateMac(String macRequest, MacCallback macCallback);

    /**
     * 更新aid
     *
     * @param strList
     * @param updateCallback
     */
    public void updateAid(String[] strList, UpdateCallback updateCallback);

    /**
     * 更新公钥
     *
     * @param strList
     * @param updateCallback
     */
    public void updateRid(String[] strList, UpdateCallback updateCallback);

    /**
     * 设备显示信息
     *
     * @param displayLines
     * @param displayCallback
     */
    public void displayLines(DisplayInfo displayLines, DisplayCallback displayCallback);

    /**
     * 设备停止当前任何命令
     */
    public void interruptCMD();

    /**
     * 设备断开连接
     */
    public void closeDevice(ISearchListener disconnectCallback);

}
