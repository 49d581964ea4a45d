package com.mf.mpos.pub.result;

/**
 * Controler.CalMac: the MAC and the random the reader mixed in.
 */
public class CalMacResult extends CommResult {
    public byte[] macvalue;
    public byte[] macrandom;
}
