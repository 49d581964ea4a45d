package com.mf.mpos.pub.result;

/**
 * Controler.SetDeviceParams.
 */
public class SetDeviceParamsResult extends CommResult {
    public boolean bsucc;
}
