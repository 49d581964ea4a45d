package com.mf.mpos.pub.result;

/**
 * Controler.GetDeviceParams: the parameter text kept by the reader.
 */
public class GetDeviceParamsResult extends CommResult {
    public boolean bsucc;
    public String params;
}
