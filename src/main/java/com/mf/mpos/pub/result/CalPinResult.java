package com.mf.mpos.pub.result;

/**
 * Controler.CalPin: the PIN block for a PIN given by the caller.
 */
public class CalPinResult extends CommResult {
    public byte[] pinBlock;
}
