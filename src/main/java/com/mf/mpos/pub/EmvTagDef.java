package com.mf.mpos.pub;

/**
 * EMV tags the driver and its adapters ask the reader for, as the tag's bytes.
 */
public class EmvTagDef {
    public static final byte[] EMV_TAG_4F_IC_AID = {(byte) 0x4F};
    public static final byte[] EMV_TAG_50_IC_APPLABEL = {(byte) 0x50};
    public static final byte[] EMV_TAG_57_IC_TRACK2EQUDATA = {(byte) 0x57};
    public static final byte[] EMV_TAG_5A_IC_PAN = {(byte) 0x5A};
    public static final byte[] EMV_TAG_5F24_IC_APPEXPIREDATE = {(byte) 0x5F, (byte) 0x24};
    public static final byte[] EMV_TAG_5F2A_TM_CURCODE = {(byte) 0x5F, (byte) 0x2A};
    public static final byte[] EMV_TAG_5F34_IC_PANSN = {(byte) 0x5F, (byte) 0x34};
    public static final byte[] EMV_TAG_82_IC_AIP = {(byte) 0x82};
    public static final byte[] EMV_TAG_84_IC_DFNAME = {(byte) 0x84};
    public static final byte[] EMV_TAG_95_TM_TVR = {(byte) 0x95};
    public static final byte[] EMV_TAG_9A_TM_TRANSDATE = {(byte) 0x9A};
    public static final byte[] EMV_TAG_9B_TM_TSI = {(byte) 0x9B};
    public static final byte[] EMV_TAG_9C_TM_TRANSTYPE = {(byte) 0x9C};
    public static final byte[] EMV_TAG_9F02_TM_AUTHAMNTN = {(byte) 0x9F, (byte) 0x02};
    public static final byte[] EMV_TAG_9F03_TM_OTHERAMNTN = {(byte) 0x9F, (byte) 0x03};
    public static final byte[] EMV_TAG_9F06_TM_AID = {(byte) 0x9F, (byte) 0x06};
    public static final byte[] EMV_TAG_9F09_TM_APPVERNO = {(byte) 0x9F, (byte) 0x09};
    public static final byte[] EMV_TAG_9F10_IC_ISSAPPDATA = {(byte) 0x9F, (byte) 0x10};
    public static final byte[] EMV_TAG_9F12_IC_APNAME = {(byte) 0x9F, (byte) 0x12};
    public static final byte[] EMV_TAG_9F1A_TM_CNTRYCODE = {(byte) 0x9F, (byte) 0x1A};
    public static final byte[] EMV_TAG_9F1E_TM_IFDSN = {(byte) 0x9F, (byte) 0x1E};
    public static final byte[] EMV_TAG_9F21_TM_TRANSTIME = {(byte) 0x9F, (byte) 0x21};
    public static final byte[] EMV_TAG_9F26_IC_AC = {(byte) 0x9F, (byte) 0x26};
    public static final byte[] EMV_TAG_9F27_IC_CID = {(byte) 0x9F, (byte) 0x27};
    public static final byte[] EMV_TAG_9F33_TM_CAP = {(byte) 0x9F, (byte) 0x33};
    public static final byte[] EMV_TAG_9F34_TM_CVMRESULT = {(byte) 0x9F, (byte) 0x34};
    public static final byte[] EMV_TAG_9F35_TM_TERMTYPE = {(byte) 0x9F, (byte) 0x35};
    public static final byte[] EMV_TAG_9F36_IC_ATC = {(byte) 0x9F, (byte) 0x36};
    public static final byte[] EMV_TAG_9F37_TM_UNPNUM = {(byte) 0x9F, (byte) 0x37};
    public static final byte[] EMV_TAG_9F39_TM_POSENTMODE = {(byte) 0x9F, (byte) 0x39};
    public static final byte[] EMV_TAG_9F40_TM_CAP_AD = {(byte) 0x9F, (byte) 0x40};
    public static final byte[] EMV_TAG_9F41_TM_TRSEQCNTR = {(byte) 0x9F, (byte) 0x41};
    public static final byte[] EMV_TAG_9F63_TM_BIN = {(byte) 0x9F, (byte) 0x63};
    public static final byte[] EMV_TAG_9F74_IC_EC_IAC = {(byte) 0x9F, (byte) 0x74};
}
