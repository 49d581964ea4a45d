/*
 * Track key load callbacks: success, plus onError from IOnError.
 */
package com.mf.mpos.lefu;

public interface LoadTrackKeyListener extends IOnError {
    void onLoadTrackKeySucc();
}
