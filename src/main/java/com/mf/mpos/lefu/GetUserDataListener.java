/*
 * Callbacks giving the user data string, or a numbered error.
 */
package com.mf.mpos.lefu;

public interface GetUserDataListener {
    void onError(int code, String message);
    void onGetUserDataSucc(String userData);
}
