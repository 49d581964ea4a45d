package com.mf.mpos.pub.result;

/**
 * Controler.LoadMainKey: whether the reader took the key and its check value.
 */
public class LoadMainKeyResult extends CommResult {
    public boolean loadResult;
    public byte[] checkvalue;
}
