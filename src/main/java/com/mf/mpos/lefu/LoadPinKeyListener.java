/*
 * PIN key load callbacks: success, plus onError inherited from IOnError.
 */
package com.mf.mpos.lefu;

public interface LoadPinKeyListener extends IOnError {
    void onLoadPinKeySucc();
}
