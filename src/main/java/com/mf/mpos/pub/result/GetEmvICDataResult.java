package com.mf.mpos.pub.result;

/**
 * Controler.GetEmvICData: the chip's PAN, sequence number, expiry and track 2 equivalent.
 */
public class GetEmvICDataResult extends CommResult {
    public byte[] PAN_5A = new byte[0];
    public byte[] PANSN_5F34 = new byte[0];
    public byte[] APPEXPIREDATE_5F24 = new byte[0];
    public byte[] TRACK2EQUDATA_57 = new byte[0];
    public byte[] random = new byte[0];
}
