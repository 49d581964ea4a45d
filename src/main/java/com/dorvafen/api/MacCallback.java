/*
 * Delivers a MAC as raw bytes, or an error code and message.
 */
package com.dorvafen.api;

public interface MacCallback {
    void onError(int code, String message);
    void onSuccess(byte[] mac);
}
