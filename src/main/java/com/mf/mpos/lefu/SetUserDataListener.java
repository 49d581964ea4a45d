/*
 * One success callback for setting user data; no error path.
 */
package com.mf.mpos.lefu;

public interface SetUserDataListener {
    void onSetUserDataSucc();
}
