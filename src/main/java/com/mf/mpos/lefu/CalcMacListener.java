/*
 * Callbacks for a MAC request: the MAC bytes, or a numbered error.
 */
package com.mf.mpos.lefu;

public interface CalcMacListener {
    void onCalcMacSucc(byte[] mac);
    void onError(int code, String message);
}
