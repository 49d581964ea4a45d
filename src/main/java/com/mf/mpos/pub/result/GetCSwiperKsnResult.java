package com.mf.mpos.pub.result;

/**
 * Controler.GetCSwiperKsn: serial number and PIN-pad id.
 */
public class GetCSwiperKsnResult extends CommResult {
    public String sn;
    public String padid;
}
