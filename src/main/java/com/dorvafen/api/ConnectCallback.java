/*
 * Reports a connection attempt's success, or an error code and message.
 */
package com.dorvafen.api;

public interface ConnectCallback {
    void onError(int code, String message);
    void onSuccess();
}
