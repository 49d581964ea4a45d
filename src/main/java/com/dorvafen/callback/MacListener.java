/*
 * Delivers MAC bytes on success, or an error code and message.
 */
package com.dorvafen.callback;

public interface MacListener {
    void onError(int code, String message);
    void onSuccess(byte[] mac);
}
