/*
 * Master key load callbacks: success, plus onError from IOnError.
 */
package com.mf.mpos.lefu;

public interface LoadMasterKeyListener extends IOnError {
    void onLoadMasterKeySucc();
}
