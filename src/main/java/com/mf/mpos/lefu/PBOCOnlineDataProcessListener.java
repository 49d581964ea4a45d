/*
 * Callbacks giving the online data process result, or numbered error.
 */
package com.mf.mpos.lefu;

public interface PBOCOnlineDataProcessListener {
    void onError(int code, String message);
    void onPBOCOnlineDataProcess(OnlineDataProcessResult result);
}
