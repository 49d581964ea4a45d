package com.mf.mpos.pub.result;

/**
 * Controler.GetEmvData: the requested tags as TLV, and the card fields taken from them.
 */
public class GetEmvDataResult extends CommResult {
    public byte[] tlvData = new byte[0];
    public int nDatalen;
    public String randomdata;
    public String pan;
    public String pansn;
    public String expiredate;
    public String track2;
}
