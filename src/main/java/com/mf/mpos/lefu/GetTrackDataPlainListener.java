/*
 * Callbacks giving three plain track strings, or a numbered error.
 */
package com.mf.mpos.lefu;

public interface GetTrackDataPlainListener {
    void onError(int code, String message);
    void onGetTrackDataPlainSucc(String track1, String track2, String track3);
}
