/*
 * Reports an update's success, or an error code and message.
 */
package com.dorvafen.api;

public interface UpdateCallback {
    void onError(int code, String message);
    void onSuccess();
}
