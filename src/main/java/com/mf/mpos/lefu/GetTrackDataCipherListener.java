/*
 * Callbacks giving three ciphered track strings, or a numbered error.
 */
package com.mf.mpos.lefu;

public interface GetTrackDataCipherListener {
    void onError(int code, String message);
    void onGetTrackDataCipherSucc(String track1, String track2, String track3);
}
