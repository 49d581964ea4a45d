/*
 * Gathers the SDK's numeric error codes, a default timeout and Chinese error message texts as
 * static fields. Codes and messages are separate lists: nothing in this class links a given code
 * to a given message. All fields are public static but not final, so any code can reassign them at
 * run time and every later reader sees the new value.
 */
package com.dorvafen.sdk;

/**
 * 功能：sdk错误码列表
 */
public class ErrorConstants {
    /**
     * A timeout in seconds, 60 unless reassigned; a caller working in milliseconds needs 60 × 1000
     * = 60000.
     */
    public static int DEFAULT_TIMEOUT_SECONDS = 60;

    /**
     * Each code's value equals the number in its name, so a logged number maps straight back to
     * its constant; the 10000 series runs without gaps from 10000 to 10041.
     */
    public static int ERROR_CODE_10000 = 10000;
    public static int ERROR_CODE_10001 = 10001;
    public static int ERROR_CODE_10002 = 10002;
    public static int ERROR_CODE_10003 = 10003;
    public static int ERROR_CODE_10004 = 10004;
    public static int ERROR_CODE_10005 = 10005;
    public static int ERROR_CODE_10006 = 10006;
    public static int ERROR_CODE_10007 = 10007;
    public static int ERROR_CODE_10008 = 10008;
    public static int ERROR_CODE_10009 = 10009;
    public static int ERROR_CODE_10010 = 10010;
    public static int ERROR_CODE_10011 = 10011;
    public static int ERROR_CODE_10012 = 10012;
    public static int ERROR_CODE_10013 = 10013;
    public static int ERROR_CODE_10014 = 10014;
    public static int ERROR_CODE_10015 = 10015;
    public static int ERROR_CODE_10016 = 10016;
    public static int ERROR_CODE_10017 = 10017;
    public static int ERROR_CODE_10018 = 10018;
    public static int ERROR_CODE_10019 = 10019;
    public static int ERROR_CODE_10020 = 10020;
    public static int ERROR_CODE_10021 = 10021;
    public static int ERROR_CODE_10022 = 10022;
    public static int ERROR_CODE_10023 = 10023;
    public static int ERROR_CODE_10024 = 10024;
    public static int ERROR_CODE_10025 = 10025;
    public static int ERROR_CODE_10026 = 10026;
    public static int ERROR_CODE_10027 = 10027;
    public static int ERROR_CODE_10028 = 10028;
    public static int ERROR_CODE_10029 = 10029;
    public static int ERROR_CODE_10030 = 10030;
    public static int ERROR_CODE_10031 = 10031;
    public static int ERROR_CODE_10032 = 10032;
    public static int ERROR_CODE_10033 = 10033;
    public static int ERROR_CODE_10034 = 10034;
    public static int ERROR_CODE_10035 = 10035;
    public static int ERROR_CODE_10036 = 10036;
    public static int ERROR_CODE_10037 = 10037;
    public static int ERROR_CODE_10038 = 10038;
    public static int ERROR_CODE_10039 = 10039;
    public static int ERROR_CODE_10040 = 10040;
    public static int ERROR_CODE_10041 = 10041;
    /**
     * The 20000 series runs from 20000 to 20007 and then jumps to 20014 and 20015; no constants
     * exist for 20008 through 20013, so a code in that span has no name here.
     */
    public static int ERROR_CODE_20000 = 20000;
    public static int ERROR_CODE_20001 = 20001;
    public static int ERROR_CODE_20002 = 20002;
    public static int ERROR_CODE_20003 = 20003;
    public static int ERROR_CODE_20004 = 20004;
    public static int ERROR_CODE_20005 = 20005;
    public static int ERROR_CODE_20006 = 20006;
    public static int ERROR_CODE_20007 = 20007;
    public static int ERROR_CODE_20014 = 20014;
    public static int ERROR_CODE_20015 = 20015;

    /**
     * Message texts start here; this first one tells the reader to consult a separate list of
     * packet errors instead of naming a cause.
     */
    public static String ERROR_MESSAGE_PACKET_ERROR = "报文错误返回，详见报文错误列表！";
    /**
     * States that once the audio API has been used, the BTv2 or BTv4 APIs cannot be called.
     */
    public static String ERROR_MESSAGE_AUDIO_BT_CONFLICT = "调用音频后,不能调用BTv2或BTv4的API";
    public static String ERROR_MESSAGE_RECEIVE_TIMEOUT = "从设备接收数据超时";
    public static String ERROR_MESSAGE_EMPTY_RESPONSE = "返回数据为空";
    public static String ERROR_MESSAGE_PARSE_COMMAND = "解析指令错误";
    public static String ERROR_MESSAGE_SEND_FAILED = "数据发送失败";
    public static String ERROR_MESSAGE_INVALID_PARAMS = "输入参数有误！";
    public static String ERROR_MESSAGE_CANCEL_FAILED = "取消命令失败";
    public static String ERROR_MESSAGE_SEARCH_TIMEOUT = "搜索设备超时";
    public static String ERROR_MESSAGE_PIN_ERROR = "密码相关错误";
    public static String ERROR_MESSAGE_ENTER_FIRMWARE_MODE_FAILED = "进入固件更新模式失败";
    public static String ERROR_MESSAGE_UNLOCK_FAILED = "解锁失败";
    public static String ERROR_MESSAGE_LOCK_FAILED = "锁定失败";
    public static String ERROR_MESSAGE_LOCKED = "锁定状态";
    public static String ERROR_MESSAGE_LOAD_TRACK2_KEY = "下载TRACK2密钥错误";
    public static String ERROR_MESSAGE_UNSUPPORTED_FUNCTION = "不支持这函数";
    /**
     * This group covers Bluetooth disconnection, the IC card being removed mid-transaction, IC
     * timeout, an invalid IC card and IC transaction failure.
     */
    public static String ERROR_MESSAGE_BLUETOOTH_DISCONNECTED = "蓝牙断开";
    public static String ERROR_MESSAGE_IC_CARD_REMOVED = "IC卡在交易中途被取走，未能完成交易";
    public static String ERROR_MESSAGE_IC_TIMEOUT = "IC交易超时";
    public static String ERROR_MESSAGE_INVALID_IC_CARD = "不是有效的IC卡";
    public static String ERROR_MESSAGE_IC_TRANSACTION_FAILED = "IC交易失败";
    public static String ERROR_MESSAGE_DEVICE_BUSY = "设备忙碌，未能接收命令";
    public static String ERROR_MESSAGE_NOT_CONNECTED = "未连接设备";
    public static String ERROR_MESSAGE_WAIT_CARD_TIMEOUT = "等待卡超时";
    public static String ERROR_MESSAGE_USER_CANCELLED = "用户取消";
    public static String ERROR_MESSAGE_CONNECT_FAILED = "连接设备失败";
    public static String ERROR_MESSAGE_SWIPE_FAILED = "刷卡失败";
    /**
     * Tells the user the card is an IC card and should be inserted rather than swiped.
     */
    public static String ERROR_MESSAGE_INSERT_IC_CARD = "此卡为IC卡请插卡";
    public static String ERROR_MESSAGE_SIGNATURE_FAILED = "电子签名失败";
    /**
     * From here the messages name the failing operation: reading time, battery level and
     * batch/serial/SN, writing batch and serial numbers, and loading or clearing keys, AIDs and
     * public keys.
     */
    public static String ERROR_MESSAGE_GET_TIME = "获取时间错误";
    public static String ERROR_MESSAGE_GET_ELECTRICITY = "获取电量错误";
    public static String ERROR_MESSAGE_GET_BATCH_SERIAL_SN = "获取批次流水SN失败";
    public static String ERROR_MESSAGE_WRITE_BATCH_NO = "写入批次号错误";
    public static String ERROR_MESSAGE_WRITE_SERIAL_NO = "写入流水号错误";
    public static String ERROR_MESSAGE_IMPORT_MAIN_KEY = "导入主密钥失败";
    public static String ERROR_MESSAGE_ADD_AID = "添加AID失败";
    public static String ERROR_MESSAGE_LOAD_PUB_KEY = "下载公钥错误";
    public static String ERROR_MESSAGE_CLEAR_AID = "清除AID失败";
    public static String ERROR_MESSAGE_CLEAR_PUB_KEY = "清除公钥失败";
    public static String ERROR_MESSAGE_WAIT_SWIPE = "等待刷卡错误";
    public static String ERROR_MESSAGE_READ_MAG_CARD_NO = "读取磁条卡号错误";
    public static String ERROR_MESSAGE_READ_MAG_TRACK = "读取磁条磁道信息错误";
    /**
     * These four cover the PBOC steps in the order start, continue, online data, stop.
     */
    public static String ERROR_MESSAGE_START_PBOC = "StartPBOC错误";
    public static String ERROR_MESSAGE_CONTINUE_PBOC = "ContinuePBOC错误";
    public static String ERROR_MESSAGE_ONLINE_DATA = "onlineData错误";
    public static String ERROR_MESSAGE_STOP_PBOC = "stopPBOC错误";
    public static String ERROR_MESSAGE_CALCULATE_MAC = "获取计算MAC错误";
    public static String ERROR_MESSAGE_LOAD_PIN_KEY = "下载PIN密钥错误";
    public static String ERROR_MESSAGE_LOAD_MAC_KEY = "下载MAC密钥错误";
    public static String ERROR_MESSAGE_QUERY_MAIN_KEY = "查询主密钥失败";
    public static String ERROR_MESSAGE_SEARCH_FAILED = "搜索设备失败";
    /**
     * The last message means the operation exited on timeout.
     */
    public static String ERROR_MESSAGE_TIMEOUT_EXIT = "超时退出";

}
