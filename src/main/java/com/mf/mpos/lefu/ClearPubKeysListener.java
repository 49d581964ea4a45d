/*
 * Callbacks for clearing public keys: success, or a numbered error.
 */
package com.mf.mpos.lefu;

public interface ClearPubKeysListener {
    void onClearPubKeysSucc();
    void onError(int code, String message);
}
