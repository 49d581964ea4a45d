/*
 * MAC key load callbacks: success, plus onError inherited from IOnError.
 */
package com.mf.mpos.lefu;

public interface LoadMacKeyListener extends IOnError {
    void onLoadMacKeySucc();
}
