package com.brirara.apiservice.aidl.dock;

/** 对接基座返回码定义 */
public interface DockStatusCodes {

    /** 其他错误代码 */
    int OTHER = 160;

    /** 底座已对接 */
    int STATUS_DOCKED = 161;
    /** 底座已取消对接 */
    int STATUS_UNDOCKED = 162;
    /** 底座正在充电 */
    int STATUS_CHARGING = 163;
    /** 底座已配对 */
    int STATUS_PAIRED = 164;
}
