package com.mf.mpos.pub.result;

/**
 * Controler.LoadWorkKey: whether the reader took the key.
 */
public class LoadWorkKeyResult extends CommResult {
    public boolean loadResult;
}
