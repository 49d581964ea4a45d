/*
 * Callbacks for stopping PBOC: success, or a numbered error.
 */
package com.mf.mpos.lefu;

public interface PBOCStopListener {
    void onError(int code, String message);
    void onPBOCStopSuccess();
}
