package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

/**
 * Controler.ReadPosInfo: serial number, versions, battery level (btype 0..4) and key state.
 */
public class ReadPosInfoResult extends CommResult {
    public String sn;
    public String posVer;
    public String dataVer;
    public String customInfo;
    public byte btype;
    public CommEnum.POSSTATUS initStatus = CommEnum.POSSTATUS.DEFAULT;
}
