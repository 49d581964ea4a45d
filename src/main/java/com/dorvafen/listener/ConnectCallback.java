/*
 * Reports a completed connection, or an error code and message.
 */
package com.dorvafen.listener;

public interface ConnectCallback {
    void onConnected();
    void onError(int code, String message);
}
