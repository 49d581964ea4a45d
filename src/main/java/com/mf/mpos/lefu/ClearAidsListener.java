/*
 * Callbacks for clearing the AIDs: success, or a numbered error.
 */
package com.mf.mpos.lefu;

public interface ClearAidsListener {
    void onClearAidsSucc();
    void onError(int code, String message);
}
