/*
 * Callbacks giving encrypted PIN block bytes, or a numbered error.
 */
package com.mf.mpos.lefu;

public interface GetEncPinblockListener {
    void GetEncPinblockSucc(byte[] pinBlock);
    void onError(int code, String message);
}
