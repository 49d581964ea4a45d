package com.mf.mpos.pub.swiper;

/**
 * What one swipe read: the kind of card and its fields.
 */
public class SwiperInfo {
    public ISwiper.Error result = ISwiper.Error.SUCC;
    public boolean isMag;
    public boolean isIcCard;
    public boolean isRfid;
    public boolean isFallBack;
    public boolean isForceic;
    public String sPan;
    public String pansn;
    public String sExpData;
    public String serviceCode;
    public String sTrack2;
    public String sTrack3;
    public int track2Len;
    public int track3Len;
    public String randomdata;
    public byte[] tlvData;
    public int nDatalen;
}
