/*
 * Callbacks for adding an AID: success, or a numbered error.
 */
package com.mf.mpos.lefu;

public interface AddAidListener {
    void onAddAidSucc();
    void onError(int code, String message);
}
