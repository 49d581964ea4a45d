/*
 * Callbacks for adding a public key: success, or a numbered error.
 */
package com.mf.mpos.lefu;

public interface AddPubKeyListener {
    void onAddPubKeySucc();
    void onError(int code, String message);
}
