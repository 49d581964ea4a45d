package com.mf.mpos.pub.result;

/**
 * Controler.ReadMagcard: the stripe's PAN, expiry, service code and tracks.
 */
public class ReadMagcardResult extends CommResult {
    public String sPan;
    public String sExpData;
    public byte[] serviceCode = new byte[0];
    public String sTrack2;
    public String sTrack3;
    public int track2Len;
    public int track3Len;
    public String randomdata;
}
