/*
 * Callbacks giving the StartPBOCResult on success, or a numbered error.
 */
package com.mf.mpos.lefu;

public interface PBOCStartListener {
    void onError(int code, String message);
    void onPBOCStartSuccess(StartPBOCResult result);
}
